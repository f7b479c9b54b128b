/*
 * Drives GamesSectionFragment inside a HomeActivity under Robolectric, with the section feed
 * served by a MockWebServer and SectionDownloadService run by hand, so each test decides when a
 * download finishes. Each test first queues feed responses, stores games in the ORMLite database,
 * writes the section's last-download time, or cuts the network. It then calls show(), which builds
 * the activity, attaches the fragment and drains the main looper. Assertions read the grid
 * adapter, the visibility of the progress bar and the retry footer, and the intents the shadow
 * application or activity recorded. Queued feeds and stored state must be in place before show(),
 * and runDownload must get the intent the fragment started.
 */
package com.dalbevo.coresuperlauncher.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbevo.coresuperlauncher.AppState;
import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.data.DatabaseHelper;
import com.dalbevo.coresuperlauncher.data.domain.Game;
import com.dalbevo.coresuperlauncher.service.SectionDownloadService;
import com.dalbevo.coresuperlauncher.ui.HomeActivity;
import com.dalbevo.coresuperlauncher.ui.webview.CrosswalkWebViewActivity;
import com.dalbevo.coresuperlauncher.util.PrefUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

@RunWith(RobolectricTestRunner.class)
public class GamesSectionFragmentTest {

    /**
     * Section key given to the fragment, expected in the download intent and set on stored games;
     * tests also write the section's last-download time in milliseconds, as a string, under this
     * same preference key.
     */
    private static final String KEY = "section_action";
    /**
     * One hour in milliseconds: a section time half an hour old gives no download and one two
     * hours old downloads again, so the refresh limit lies between the two.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private final MockWebServer server = new MockWebServer();
    /**
     * Responses for /feed, used one per request in the order queued; a concurrent queue because
     * the dispatcher runs on the server's threads.
     */
    private final Queue<MockResponse> feeds = new ConcurrentLinkedQueue<>();
    private Application app;
    private HomeActivity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // Raising the server's logger to WARNING drops its lower-level per-request messages from
        // test output.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        // The feed path answers from the queue; anything else (images) is not found
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // poll gives null once the queue is empty, so a feed request with nothing queued
                // gets the same 404 as an image request.
                MockResponse feed = request.getPath().equals("/feed") ? feeds.poll() : null;
                return feed != null ? feed : new MockResponse().setResponseCode(404);
            }
        });
        // Started here, before any test calls server.url, so the URLs given to the fragment and
        // stored games name the running server.
        server.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void withNothingStoredDownloadsAndShowsTheValidGames() {
        // Only the game with image lists is expected in the grid; the one with empty promo and
        // square lists is dropped.
        feeds.add(feed(game("Ninja Run", true), game("Coming Soon", false)));

        show();
        // With no stored section time the fragment starts a download at once, with the key and the
        // full feed URL as extras.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(SectionDownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(KEY, download.getStringExtra(SectionDownloadService.EXTRA_KEY));
        assertEquals(server.url("/feed").toString(), download.getStringExtra(SectionDownloadService.EXTRA_URL));
        // The progress bar shows while the download is pending because there is nothing stored to
        // display.
        assertEquals(View.VISIBLE, view(R.id.fragmentOnlineProgressBar).getVisibility());

        runDownload(download);

        assertEquals(List.of("Ninja Run"), shownNames());
        assertEquals(View.GONE, view(R.id.fragmentOnlineProgressBar).getVisibility());
        assertEquals(View.GONE, view(R.id.fragmentOnlineFrameLayoutErrorLoading).getVisibility());
    }

    @Test
    public void recentSectionTimeShowsStoredGamesNewestFirstWithoutDownloadAndATapPlaysOnline() throws Exception {
        // Stored out of timestamp order, so the expected Newest, Middle, Oldest order can come
        // only from sorting by created time, not from insertion order.
        store("Middle", 2000L);
        store("Oldest", 1000L);
        store("Newest", 3000L);
        PrefUtils.set(app, KEY, Long.toString(System.currentTimeMillis() - HOUR / 2));

        show();

        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(List.of("Newest", "Middle", "Oldest"), shownNames());
        assertEquals(View.GONE, view(R.id.fragmentOnlineProgressBar).getVisibility());

        clickFirstGame();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrosswalkWebViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Newest", play.getStringExtra("webview.intent.title"));
        // The stored game URL followed by the extra query parameters the tap adds; "Newest" has no
        // space, so the underscore swap in store() leaves it as is.
        assertEquals("http://games.launcher.example/play?game=Newest"
                        + "&utm_source=googleplay&utm_medium=application&utm_content=v1.0&utm_campaign=sidekickapp",
                play.getStringExtra("webview.intent.url"));
        assertTrue(play.getBooleanExtra("webview.intent.game.online", false));
    }

    @Test
    public void staleSectionTimeDownloadsAgainAndAFailureKeepsStoredGamesWithoutRetryFooter() throws Exception {
        // A stored game plus a 500 response: the failed download leaves that game shown and the
        // footer hidden, since there is something to display.
        store("Ninja Run", 1000L);
        PrefUtils.set(app, KEY, Long.toString(System.currentTimeMillis() - 2 * HOUR));
        feeds.add(new MockResponse().setResponseCode(500));

        show();
        Intent download = shadowOf(app).getNextStartedService();
        assertNotNull("a section older than an hour is downloaded again", download);
        runDownload(download);

        assertEquals(List.of("Ninja Run"), shownNames());
        assertEquals(View.GONE, view(R.id.fragmentOnlineFrameLayoutErrorLoading).getVisibility());
    }

    @Test
    public void failureWithNoGamesShowsRetryFooterWhoseTapDownloadsAgain() {
        // Two responses in order: the first download gets the 500, the retry's download gets the
        // one-game feed.
        feeds.add(new MockResponse().setResponseCode(500));
        feeds.add(feed(game("Ninja Run", true)));

        show();
        runDownload(shadowOf(app).getNextStartedService());
        View retry = view(R.id.fragmentOnlineFrameLayoutErrorLoading);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertTrue(shownNames().isEmpty());

        // Tapping the footer hides it, shows progress and starts a new download for the same key,
        // which this test then runs.
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.fragmentOnlineProgressBar).getVisibility());
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(KEY, again.getStringExtra(SectionDownloadService.EXTRA_KEY));
        runDownload(again);

        assertEquals(List.of("Ninja Run"), shownNames());
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void offlineShowsToastDownloadsNothingAndATapShowsTheNoInternetDialog() throws Exception {
        store("Ninja Run", 1000L);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info is how the device is made to look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        show();

        assertEquals(app.getString(R.string.toast_message_no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(List.of("Ninja Run"), shownNames());

        // Offline, a tap opens the no-internet dialog in place of the web view, so no activity is
        // started.
        clickFirstGame();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.dialog_no_internet_title), shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineWithNoStoredGamesShowsRetryFooterInsteadOfProgress() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline with nothing stored, the footer shows at once, since no download will start to
        // end the progress.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        show();

        assertEquals(View.GONE, view(R.id.fragmentOnlineProgressBar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.fragmentOnlineFrameLayoutErrorLoading).getVisibility());
    }

    // --- helpers

    private void show() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GamesSectionFragment fragment = GamesSectionFragment.newInstance(KEY, server.url("/feed").toString());
        // commitNow attaches the fragment synchronously, so getView() below does not return null.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_home_content, fragment).commitNow();
        // Runs work posted to the main looper during start-up, so the fragment's first state is in
        // place before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        root = fragment.getView();
    }

    private void runDownload(Intent download) {
        // handleIntent runs the service's work on the test thread, so the download is finished
        // when it returns; the idle then delivers what was posted back to the main looper.
        Robolectric.buildIntentService(SectionDownloadService.class, download).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return root.findViewById(id);
    }

    private List<String> shownNames() {
        GridView grid = (GridView) view(R.id.fragmentOnlineGridView);
        List<String> names = new ArrayList<>();
        // Reads names from the adapter, not from child views, so the order checked is the
        // adapter's order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((Game) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private void clickFirstGame() {
        GridView grid = (GridView) view(R.id.fragmentOnlineGridView);
        // performItemClick is handed a row the adapter builds for position 0.
        View row = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void store(String name, long created) throws Exception {
        Game game = new Game();
        // Hash and image path come from the name's hashCode, so each distinct name in a test gives
        // its own stored row and image URL.
        game.setHash(name.hashCode());
        game.setSection(KEY);
        game.setName(name);
        // Spaces become underscores here just as in game(), so stored and downloaded games carry
        // matching URLs.
        game.setUrl("http://games.launcher.example/play?game=" + name.replace(' ', '_'));
        game.setImagePromo(server.url("/images/" + name.hashCode() + ".png").toString());
        game.setImageSquare(game.getImagePromo());
        game.setCreatedTimestamp(created);
        OpenHelperManager.getHelper(app, DatabaseHelper.class).getGameDao().create(game);
    }

    private String game(String name, boolean withImages) {
        // With images, a one-element JSON array holding the server's image URL; without, an empty
        // array, used for both promo and square. The name is inserted unescaped, so it must not
        // hold a quote.
        String images = withImages ? "[\"" + server.url("/images/" + name.hashCode() + ".png") + "\"]" : "[]";
        return "{\"name\":\"" + name + "\",\"url\":\"http://games.launcher.example/play?game=" + name.replace(' ', '_')
                + "\",\"fold\":\"top\",\"orientation\":\"landscape\",\"promo\":{\"m\":" + images + "},\"square\":{\"m\":" + images + "}}";
    }

    /**
     * Joins the game objects into one JSON array body, so feed() with no games gives "[]".
     */
    private static MockResponse feed(String... games) {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("[" + String.join(",", games) + "]");
    }
}
