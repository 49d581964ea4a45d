// Stand-in for the unserved library play-services-analytics (com.google.android.gms.analytics).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Writes each hit to the debug log instead of sending it.
 */
public class Tracker {

    public void send(Map<String, String> params) {
        Log.d("Tracker", String.valueOf(params));
    }
}
