/*
 * Starts CrosswalkWebViewActivity directly, with the four extras the game screens send, and checks
 * the URL it loads, the orientation it asks for, its back handling and how lifecycle calls reach
 * the web view. Back asks before closing an offline game and closes an online one at once. Each
 * test builds its own activity through start().
 */
package com.dalbevo.coresuperlauncher.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.dalbevo.coresuperlauncher.AppState;
import com.dalbevo.coresuperlauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** A game plays in the web view; Back closes it, after a confirmation for offline games. */
@RunWith(RobolectricTestRunner.class)
public class CrosswalkWebViewActivityTest {

    /**
     * The bundled game asset that HomeFragmentTest expects a tap to open.
     */
    private static final String URL = "file:///android_asset/games/block_stack/index.html";

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    /**
     * The online flag is the only extra that differs between tests; setup() takes the activity
     * through resume.
     */
    private static ActivityController<CrosswalkWebViewActivity> start(boolean online) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrosswalkWebViewActivity.class)
                .putExtra("webview.intent.url", URL)
                .putExtra("webview.intent.title", "Block Stack")
                .putExtra("webview.intent.orientation", 1)
                .putExtra("webview.intent.game.online", online);
        return Robolectric.buildActivity(CrosswalkWebViewActivity.class, intent).setup();
    }

    private static void pressBack(CrosswalkWebViewActivity activity) {
        // Sends both halves of the key press, so the test holds whichever half the activity acts
        // on; idling then runs any dialog work it posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineGameLoadsUrlInOrientationAndBackAsksBeforeClosing() {
        CrosswalkWebViewActivity activity = start(false).get();
        WebView view = (WebView) activity.findViewById(R.id.activity_crosswalk_web_view);
        // The shadow records the last loaded URL, showing the extra reached the view unchanged.
        assertEquals(URL, shadowOf(view).getLastLoadedUrl());
        assertEquals(1, activity.getRequestedOrientation());

        pressBack(activity);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Close the game?", shadowOf(confirm).getMessage().toString());
        // Showing the confirmation alone does not finish the activity.
        assertFalse(activity.isFinishing());

        // The negative button keeps the game open.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        pressBack(activity);
        // A second Back shows a new confirmation, and its positive button is what finishes the
        // activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineGameClosesOnBackWithoutAsking() {
        CrosswalkWebViewActivity activity = start(true).get();

        pressBack(activity);

        // Null because Robolectric clears shadow state between tests and no dialog was shown in
        // this one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndDestroyReachTheView() {
        ActivityController<CrosswalkWebViewActivity> controller = start(false);
        ShadowWebView view = shadowOf((WebView) controller.get().findViewById(R.id.activity_crosswalk_web_view));
        // setup() already resumed the activity, so the view's onResume was called.
        assertTrue(view.wasOnResumeCalled());

        controller.pause();
        assertTrue(view.wasOnPauseCalled());
        // Stop comes before destroy to follow the lifecycle order; the view's destroy is checked
        // last.
        controller.stop().destroy();
        assertTrue(view.wasDestroyCalled());
    }
}
