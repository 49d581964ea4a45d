/*
 * Declares the method entry and exit calls a tracing listener receives, plus addIgnoredClass for
 * registering classes.
 */
package unnamed;

public interface TraceLogger extends BaseListener {

	public abstract void addIgnoredClass(Class clazz) throws Throwable;
	
	public abstract void logEntry(StackTraceElement caller, String businessMethod, String businessClass, String arguments);
	
	public abstract void logExit(StackTraceElement caller, String businessMethod, String businessClass, String returnValue);

}
