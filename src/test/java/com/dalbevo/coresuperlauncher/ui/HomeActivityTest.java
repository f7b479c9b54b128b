/*
 * Tests what HomeActivity does when launched: the toolbar, drawer and recommended-games grid it
 * shows, the refresh alarm it schedules, and the rating dialog counted over launches. Each
 * `launch` builds a fresh activity, while launch counts and dialog choices persist in shared state
 * between launches within one test. `AppState.reset()` clears that state between tests.
 * ShadowAlertDialog's latest dialog is used to see whether a launch showed a new dialog, and
 * ShadowLog is searched for the analytics hits.
 */
package com.dalbevo.coresuperlauncher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ListView;

import com.dalbevo.coresuperlauncher.AppState;
import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Both the share text and the rate action are expected to use this store url.
     */
    private static final String STORE_URL =
            "https://play.google.com/store/apps/details?id=com.dalbevo.android.bookmarkapp.gamesplazasitelauncher";

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void startShowsToolbarDrawerAndRecommendedGamesAndSchedulesRefresh() {
        // `setup()` takes the activity through create, start and resume, so the layout and the
        // scheduled alarm exist before the lookups.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar);
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        // Eight drawer rows, header and spacer rows included.
        assertEquals(8, drawer.getAdapter().getCount());
        GridView games = (GridView) activity.findViewById(R.id.home_grid_view);
        // Three recommended games are expected in the grid.
        assertEquals(3, games.getAdapter().getCount());

        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm: the periodic section refresh.
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
    }

    private static HomeActivity launch() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Launches HomeActivity as often as it takes to reach the rating interval (5) and returns the dialog. */
    private static AlertDialog launchUntilRatingDialog() {
        // Hiding the games-installed dialog first ensures the latest dialog can only be the rating
        // dialog.
        PrefUtils.hideGamesInstalledDialog(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 5; i++) {
            launch();
        }
        // With the interval at 5, the fifth launch is the first to show the dialog, so the latest
        // one is returned here.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the click's posted work, such as starting the store activity, before the
        // test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingDialogShowsFromTheFifthLaunchOnAndNotNowShowsItAgain() {
        PrefUtils.hideGamesInstalledDialog(RuntimeEnvironment.getApplication());
        // Launches one to four must show no dialog at all.
        for (int i = 1; i < 5; i++) {
            launch();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate us", shadowOf(dialog).getTitle().toString());
        // The neutral button is "not now", which leaves the prompt active.
        click(dialog, DialogInterface.BUTTON_NEUTRAL);

        launch();

        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        // A different instance proves the sixth launch showed the dialog again instead of leaving
        // the old one as the latest.
        assertNotSame(dialog, next);
        assertEquals("Rate us", shadowOf(next).getTitle().toString());
    }

    @Test
    public void ratingDialogRateOpensTheStoreAndStopsIt() {
        AlertDialog dialog = launchUntilRatingDialog();
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        // The store intent is started through the application, so it is read from the
        // application's shadow, not an activity's.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_URL, store.getDataString());
        launch();
        // The same instance as before means the next launch showed no new dialog.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void ratingDialogNeverStopsIt() {
        AlertDialog dialog = launchUntilRatingDialog();
        click(dialog, DialogInterface.BUTTON_NEGATIVE);

        launch();

        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // "Never" must start nothing, unlike the positive button.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void shareAppSendsTextWithTheStoreUrlAndRateAppOpensIt() {
        HomeActivity activity = launch();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);

        // `performIdentifierAction` returns true only when some handler consumed the menu item.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_share_app, 0));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // `contains` is used because the share text has more words around the url.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_URL));

        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_rate_app, 0));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_URL, rate.getDataString());
    }

    private static boolean trackerLogged(String... parts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsTracker")) {
            // An item matches only if every part appears in that one message, so parts cannot be
            // split across separate log lines.
            boolean all = true;
            for (String part : parts) {
                // The and-assignment keeps `all` false once any part is missing.
                all &= item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void screenViewsAndEventsReachTheTracker() {
        HomeActivity activity = launch();
        // A screen view hit with the recommended screen's custom dimension is logged on launch.
        assertTrue(trackerLogged("&t=screenview", "&cd=recommended_screenview"));

        GridView games = (GridView) activity.findViewById(R.id.home_grid_view);
        // A click on position 0 is expected to log "Block Stack" as the event label, so that game
        // must be first in the grid.
        games.performItemClick(null, 0, 0);

        assertTrue(trackerLogged("&t=event", "&ec=action_view", "&ea=recommended_navigation", "&el=Block Stack"));
    }
}
