package com.ralvario.finosdk.logging;

import android.util.Log;

/**
 * Tagged log lines of the SDK's tasks.
 */
public class AppLog {

    public static void log(String tag, String message) {
        // String.valueOf logs a null message as "null".
        Log.i(tag, String.valueOf(message));
    }
}
