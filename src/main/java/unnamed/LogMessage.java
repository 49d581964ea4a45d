package unnamed;

/**
 * One trace line as JsonLayout writes it: where it was logged and what.
 */
public class LogMessage {

    private final String className;
    private final String methodName;
    private final String message;
    private final long time;

    public LogMessage(String className, String methodName, String message) {
        this.className = className;
        this.methodName = methodName;
        this.message = message;
        // Taken when the message is made, in milliseconds since the epoch.
        this.time = System.currentTimeMillis();
    }
}
