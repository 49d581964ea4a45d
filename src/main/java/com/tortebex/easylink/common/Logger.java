/*
 * Static logging facade over android.util.Log with a fixed tag. Every log call checks one lazily
 * created shared instance whose enabled flag starts false, so nothing is written until
 * getInstance().setEnabled(true) is called.
 */
package com.tortebex.easylink.common;

import android.util.Log;

public class Logger {
    private static Logger instance = null;

    private static final String TAG = "EasyLinkSdkManager";

    private boolean enabled;

    private Logger() {
    }

    public static void logException(Exception e) {
        if (Logger.getInstance().isEnabled()) {
            Log.e(TAG, "", e);
        }
    }

    public static void logDebug(String s) {
        if (Logger.getInstance().isEnabled()) {
            Log.d(TAG, s);
        }
    }

    public static void logErrorWithCause(String s, Exception e) {
        if (Logger.getInstance().isEnabled()) {
            Log.e(TAG, s, e);
        }
    }

    /**
     * Synchronized so that two first callers create only one instance; getInstance skips the lock
     * once the instance exists.
     */
    private static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new Logger();
        }
    }

    public static Logger getInstance() {
        if (instance == null) {
            ensureInstance();
        }
        return instance;
    }

    public static void logError(String s) {
        if (Logger.getInstance().isEnabled()) {
            Log.e(TAG, s);
        }
    }

    public static void logInfo(String s) {
        if (Logger.getInstance().isEnabled()) {
            Log.i(TAG, s);
        }
    }

    public static void logWarning(String s) {
        if (Logger.getInstance().isEnabled()) {
            Log.w(TAG, s);
        }
    }

    /**
     * Affects every static log method at once, since they all read this one flag.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
