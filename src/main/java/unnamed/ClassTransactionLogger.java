package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The trace logger of one class: entry and exit of its calls go to Logger (debug level), naming
 * the caller; callers of an ignored class are not logged.
 */
public class ClassTransactionLogger implements TraceLogger {

    private final Class owner;
    /**
     * Full class names whose calls are not logged.
     */
    private final Set<String> ignoredClasses = new HashSet<String>();

    public ClassTransactionLogger(Class owner) {
        this.owner = owner;
    }

    @Override
    public void addIgnoredClass(Class clazz) throws Throwable {
        // Kept by name, so it matches StackTraceElement class names, which are full names too.
        ignoredClasses.add(clazz.getName());
    }

    @Override
    public void logEntry(StackTraceElement caller, String businessMethod, String businessClass, String arguments) {
        log("entry", caller, businessMethod, businessClass, arguments);
    }

    @Override
    public void logExit(StackTraceElement caller, String businessMethod, String businessClass, String returnValue) {
        log("exit", caller, businessMethod, businessClass, returnValue);
    }

    private void log(String kind, StackTraceElement caller, String businessMethod, String businessClass, String value) {
        // A null caller is always logged, with an empty caller part.
        if (caller != null && ignoredClasses.contains(caller.getClassName())) {
            return;
        }
        // Gives the owner's simple name, entry or exit, the caller's class and method, then the
        // business method, the business class and the value.
        Logger.logDebug(owner.getSimpleName() + " " + kind + " " + (caller == null ? "" : caller.getClassName() + "." + caller.getMethodName())
                + " [" + businessMethod + "] [" + businessClass + "] " + value);
    }
}
