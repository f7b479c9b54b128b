/*
 * Keeps one Google Analytics tracker in a static field shared by the whole process.
 * initializeAnalyticsTracker must run before either send method, because both use the field
 * directly and would throw NullPointerException while it is still null.
 */
package com.dalbevo.coresuperlauncher.util;

import android.content.Context;

import com.dalbevo.coresuperlauncher.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends screen views and events to the app's one analytics tracker.
 */
public class AnalyticsManager {

    private static Tracker sTracker;

    /**
     * Creates the tracker on the first call; later calls keep it.
     */
    public static synchronized void initializeAnalyticsTracker(Context context) {
        if (sTracker == null) {
            // The tracking id is read from a string resource.
            sTracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_tracking_id));
        }
    }

    public static void sendScreenView(String screenName) {
        // The screen name stays set on the tracker, so the events sent after it also carry that
        // name.
        sTracker.setScreenName(screenName);
        sTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void sendEvent(String category, String action) {
        // Passing a null label sends the event without a label.
        sendEvent(category, action, null);
    }

    public static void sendEvent(String category, String action, String label) {
        sTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
