package unnamed;

import android.util.Log;

/**
 * Every method here does nothing unless debugEnabled is true, and it starts false.
 */
public class Logger
{
    public static void logException(final Exception exception) {
        if (Logger.debugEnabled) {
            Log.e(Logger.TAG, exception.toString());
        }
    }


    public static void logInfo(final String s) {
        if (Logger.debugEnabled) {
            Log.i(Logger.TAG, s);
        }
    }
    
    public static void logError(final String s) {
        if (Logger.debugEnabled) {
            Log.e(Logger.TAG, s);
        }
    }
    
    public static void logDebug(final String s) {
        if (Logger.debugEnabled) {
            Log.d(Logger.TAG, s);
        }
    }

    /**
     * Logs at error level, the same as logError.
     */
    public static void logFailure(final String s) {
        if (Logger.debugEnabled) {
            Log.e(Logger.TAG, s);
        }
    }

    /**
     * The reader stack's names: info and debug log as logInfo and logDebug, verbose and trace at
     * verbose level.
     */
    public static void info(final String s) {
        logInfo(s);
    }

    public static void debug(final String s) {
        logDebug(s);
    }

    public static void verbose(final String s) {
        if (Logger.debugEnabled) {
            Log.v(Logger.TAG, s);
        }
    }

    public static void trace(final String s) {
        verbose(s);
    }

    private static String TAG;
    /**
     * Boxed flag that is unboxed on every call, so it must hold true or false.
     */
    public static Boolean debugEnabled;

    static {
        Logger.TAG = "POS_SDK";
        Logger.debugEnabled = false;
    }
}
