/*
 * Static wrappers over android.util.Log that write debug, info and error lines under the one tag
 * xpos.
 */
package com.gardazo.xpos;

import android.util.Log;

/**
 * The reader SDK's log, under one tag.
 */
public class AppLogger {
    private static final String TAG = "xpos";

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
