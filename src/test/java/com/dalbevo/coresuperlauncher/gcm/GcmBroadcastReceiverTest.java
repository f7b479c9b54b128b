/*
 * Tests the path a pushed message takes, from a GCM receive broadcast to a notification whose tap
 * intent opens HomeActivity, which then may start the in-app web view. `push` builds the broadcast
 * intent and `deliver` sends it and runs the main looper, so the notification exists by the time
 * assertions run. `AppState.reset()` and the default preferences shared by each test decide
 * whether a notification is raised at all.
 */
package com.dalbevo.coresuperlauncher.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dalbevo.coresuperlauncher.AppState;
import com.dalbevo.coresuperlauncher.ui.HomeActivity;
import com.dalbevo.coresuperlauncher.ui.webview.CrosswalkWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A message pushed through GCM's broadcast, as the manifest registers the receiver for it. */
@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

    /**
     * Sent as the push's "url" extra and expected back unchanged as the web view's
     * "webview.intent.url" extra.
     */
    private static final String GAME_URL = "http://games.example/play/space-race";

    private Application app;
    private NotificationManager notificationManager;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so that state left by an earlier test cannot change what this one
        // sees.
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushedGameBecomesNotificationThatOpensHomeAndTheGameOnline() throws Exception {
        push("New game!", GAME_URL);

        // The first notification is taken because `setUp` reset state, so the push in this test
        // should be the only one raised.
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("New game!", shadowOf(notification).getContentText().toString());
        // The saved intent is what the system would fire on a tap; the test uses it to launch
        // HomeActivity as a real tap would.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());

        // `setup()` takes the activity through create, start and resume, during which it reads the
        // tap intent's extras.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();

        // HomeActivity is expected to forward the pushed url at once, so the next started activity
        // is the web view.
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(CrosswalkWebViewActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(GAME_URL, game.getStringExtra("webview.intent.url"));
        // The default of false makes the assertion fail if the extra is missing, not only if it is
        // false.
        assertTrue(game.getBooleanExtra("webview.intent.game.online", false));
    }

    @Test
    public void pushedMessageWithoutUrlOpensHomeOnly() throws Exception {
        push("New games this week", null);

        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();

        // Without a "url" extra HomeActivity must start nothing, so the next started activity is
        // null.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void pushesSwitchedOffRaiseNoNotification() throws Exception {
        // `commit()` writes synchronously, so the receiver already reads the switched-off value
        // when the push arrives.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_setting_enable_push_notifications", false).commit();

        push("New game!", GAME_URL);

        // Zero notifications proves the receiver checks the preference before notifying.
        assertEquals(0, shadowOf(notificationManager).size());
    }

    private void push(String message, String url) {
        Intent intent = gcmIntent();
        intent.putExtra("message", message);
        // A null url leaves the extra out altogether, which is what the test without a url relies
        // on.
        if (url != null) {
            intent.putExtra("url", url);
        }
        deliver(intent);
    }

    private Intent gcmIntent() {
        // The action, plus the package as category and target, make the manifest's GCM receiver
        // match this broadcast.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        return intent;
    }

    /** Sends GCM's broadcast, which reaches the receiver that the manifest declares for it. */
    private void deliver(Intent intent) {
        app.sendBroadcast(intent);
        // `sendBroadcast` only queues delivery; idling the main looper runs the receiver and
        // anything it posts before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
