/*
 * Posts a status-bar notification that opens HomeActivity when tapped. Both public methods mark
 * the launch intent with INTENT_PUSH_NOTIFICATION, one also attaching a URL, and hand it to
 * pushNotification. pushNotification does nothing when push notifications are turned off in
 * preferences.
 */
package com.dalbevo.coresuperlauncher.manager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.ui.HomeActivity;
import com.dalbevo.coresuperlauncher.util.Constants;
import com.dalbevo.coresuperlauncher.util.PrefUtils;

public class PushNotificationManager {

    private static final String TAG = PushNotificationManager.class.getSimpleName();

    public static final String INTENT_PUSH_NOTIFICATION = "INTENT_PUSH_NOTIFICATION";
    public static final String INTENT_PUSH_NOTIFICATION_ACTION_URL = "INTENT_PUSH_NOTIFICATION_URL";

    public static void sendNotificationWithMessage(Context context, String message) {
        Intent i = new Intent(context, HomeActivity.class);
        i.putExtra(INTENT_PUSH_NOTIFICATION, true);
        pushNotification(context, i, message);
    }

    public static void sendNotificationWithMessageAndUrl(Context context, String message, String url) {
        Intent i = new Intent(context, HomeActivity.class);
        i.putExtra(INTENT_PUSH_NOTIFICATION, true);
        i.putExtra(INTENT_PUSH_NOTIFICATION_ACTION_URL, url);
        pushNotification(context, i, message);
    }

    /**
     * Shows a notification that opens an activity when tapped
     *
     * @param context - application context
     * @param intent - intent of the activity started once the user taps the notification
     * @param message - message to user
     */
    private static void pushNotification(Context context, Intent intent, String message) {

        boolean isEnablePushNotification = PrefUtils.isEnablePushNotification(context);

        // The preference is read on every call, so turning notifications off takes effect for the
        // next message without further changes.
        if (!isEnablePushNotification) {
            Log.w(TAG, "Push notifications are disable, not able to sending...");
            return;
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras. Tapping an older notification therefore delivers the newest intent's flag and
        // URL.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Auto-cancel removes the notification once tapped. The vibration pattern starts with a
        // pause: wait 1 s, vibrate 1 s, wait 1 s, vibrate 1 s, then a trailing 1 s wait. The LED
        // flashes blue, 3 s on and 3 s off.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setTicker(message)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setLights(Color.BLUE, 3000, 3000);


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Constants.NOTIFICATION_ID is fixed, so each new notification replaces the one already
        // shown instead of stacking.
        notificationManager.notify(Constants.NOTIFICATION_ID, notificationBuilder.build());
    }
}
