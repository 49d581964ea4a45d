/*
 * Writes Android log messages under one fixed tag at error, info, debug and verbose levels. Every
 * call does nothing unless the shared static flag debugEnabled is true, and it starts false, so
 * logging stays silent until a caller sets it.
 */
package unnamed;

import android.util.Log;

public class Logger
{
    public static void logException(final Exception exception) {
        if (Logger.debugEnabled) {
            // Only the exception's toString is logged, so no stack trace reaches the log.
            Log.e(Logger.TAG, exception.toString());
        }
    }


    public static void logInfo(final String message) {
        if (Logger.debugEnabled) {
            Log.i(Logger.TAG, message);
        }
    }
    
    public static void logError(final String message) {
        if (Logger.debugEnabled) {
            Log.e(Logger.TAG, message);
        }
    }
    
    public static void logDebug(final String message) {
        if (Logger.debugEnabled) {
            Log.d(Logger.TAG, message);
        }
    }

    /**
     * Gives the same output as logError, at error level.
     */
    public static void logFailure(final String message) {
        if (Logger.debugEnabled) {
            Log.e(Logger.TAG, message);
        }
    }

    /**
     * The reader stack's names: info and debug log as logInfo and logDebug, verbose and trace at
     * verbose level.
     */
    public static void info(final String message) {
        logInfo(message);
    }

    public static void debug(final String message) {
        logDebug(message);
    }

    public static void verbose(final String message) {
        if (Logger.debugEnabled) {
            Log.v(Logger.TAG, message);
        }
    }

    public static void trace(final String message) {
        verbose(message);
    }

    private static String TAG;
    /**
     * Unboxed on every call, so it must hold true or false and never null.
     */
    public static Boolean debugEnabled;

    static {
        Logger.TAG = "POS_SDK";
        Logger.debugEnabled = false;
    }
}
