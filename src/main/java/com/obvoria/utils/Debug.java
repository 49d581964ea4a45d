package com.obvoria.utils;

import android.util.Log;

/**
 * Logging used across the app; every message goes to the error log.
 */
public class Debug {

    public static void e(String tag, String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.e(tag, String.valueOf(msg));
    }
}
