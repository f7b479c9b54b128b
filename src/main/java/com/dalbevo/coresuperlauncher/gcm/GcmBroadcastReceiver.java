package com.dalbevo.coresuperlauncher.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalbevo.coresuperlauncher.manager.PushNotificationManager;

/**
 * Receives GCM's pushed messages and turns each into a notification that opens the app, and the
 * pushed game when the message carries a url.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = GcmBroadcastReceiver.class.getSimpleName();
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_URL = "url";

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        String url = intent.getStringExtra(EXTRA_URL);
        Log.i(TAG, "Push message received : " + message + ", url : " + url);

        if (message == null) {
            return;
        }
        if (url == null) {
            PushNotificationManager.sendNotificationWithMessage(context, message);
        } else {
            PushNotificationManager.sendNotificationWithMessageAndUrl(context, message, url);
        }
    }
}
