package com.ralvario.finosdk.helpers;

import android.util.Log;

/**
 * Debug output of the SDK.
 */
public class DebugLog {

    private static final String TAG = "FinoSDK";

    public static void log(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(message));
    }
}
