package com.eldevex.microatmsdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Logging of the micro-ATM SDK and the way its screens end with an error.
 */
public class Utils {

    private static final String TAG = "EldeVexMicroAtm";

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Ends the screen with a failed transaction (TRANS_STATUS false) carrying the message.
     */
    public static void closeError(Activity activity, String msg) {
        // The result code is always RESULT_OK, so the caller learns of the failure only from
        // TRANS_STATUS false, not from the result code.
        Intent result = new Intent();
        result.putExtra("TRANS_STATUS", false);
        result.putExtra("MESSAGE", msg);
        // Echoes the TXN_ID the screen was started with, or null if it had none, so the caller can
        // match the result to its request.
        result.putExtra("TXN_ID", activity.getIntent().getStringExtra("TXN_ID"));
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
