// Stand-in for the unserved library play-services-analytics (com.google.android.gms.analytics).
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Hands out trackers; nothing is sent anywhere.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
