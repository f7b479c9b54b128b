package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics' tracker API, which no public registry serves: getInstance and
 * newTracker only. The trackers it makes record and log their hits on this device.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
