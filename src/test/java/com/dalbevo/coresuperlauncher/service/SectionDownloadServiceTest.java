/*
 * Tests SectionDownloadService against a local MockWebServer that serves a JSON feed of games for
 * one section. `download` enqueues a feed, builds the service intent with the current `key`, runs
 * the service synchronously and then idles the main looper so the optional Messenger's answer
 * lands in `answer`. The assertions then read stored games through GameRepositoryImpl for the same
 * `key`, the section's last-download time through PrefUtils, and raised notifications. Because
 * `key` is a field shared by `intent` and `storedNames`, changing it between calls switches both
 * the section written and the section read.
 */
package com.dalbevo.coresuperlauncher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;

import com.dalbevo.coresuperlauncher.AppState;
import com.dalbevo.coresuperlauncher.data.domain.Game;
import com.dalbevo.coresuperlauncher.data.impl.GameRepositoryImpl;
import com.dalbevo.coresuperlauncher.util.PrefUtils;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

@RunWith(RobolectricTestRunner.class)
public class SectionDownloadServiceTest {

    /**
     * Used as the section key by default and as the PrefUtils key under which the download time is
     * recorded.
     */
    private static final String KEY = "section_action";
    /**
     * Marks "no reply yet"; no real result code equals this value, so a stale answer cannot pass
     * an assertion.
     */
    private static final int NO_ANSWER = Integer.MIN_VALUE;

    /**
     * Created per test instance and started in `setUp`; each enqueued response serves exactly one
     * request.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private NotificationManager notifications;
    /**
     * A one-element array lets the anonymous Handler write the result code that the test method
     * then reads.
     */
    private final int[] answer = {NO_ANSWER};
    /**
     * Changed by the two-section test to write and read another section, then restored to `KEY`.
     */
    private String key = KEY;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // Raising the level to WARNING keeps MockWebServer's routine request logging out of test
        // output.
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.start();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void downloadStoresValidGamesRecordsSectionTimeAndAnswersOk() throws Exception {
        // The third game has no images, so `game` gives it empty image arrays; the assertions
        // expect it to be skipped, not stored.
        server.enqueue(feed(game("Ninja Run", "ninja.png"), game("Space Blaster", "space.png"), game("Coming Soon", null)));
        // Taken before the call so that the recorded time can be checked to fall between the two
        // clock readings.
        long before = System.currentTimeMillis();

        download(answerMessenger());

        // Confirms the service requested the url it was given, path included.
        assertEquals("/feed", server.takeRequest().getPath());
        assertEquals(set("Ninja Run", "Space Blaster"), storedNames());
        // The section time is stored as a decimal string of milliseconds, so it is parsed before
        // comparison.
        long time = Long.parseLong(PrefUtils.get(app, KEY));
        assertTrue(time >= before && time <= System.currentTimeMillis());
        assertEquals(Activity.RESULT_OK, answer[0]);
    }

    @Test
    public void failingAnswerOrUnreachableServerAnswersCanceledAndRecordsNothing() throws Exception {
        // A 500 status with an otherwise valid feed must still be rejected, so a good body alone
        // is not enough.
        server.enqueue(new MockResponse().setResponseCode(500).setBody(feed(game("Ninja Run", "ninja.png")).getBody()));
        download(answerMessenger());
        assertEquals(Activity.RESULT_CANCELED, answer[0]);

        // A 200 response with an HTML body, not JSON, must also give RESULT_CANCELED.
        server.enqueue(new MockResponse().setBody("<html>Sign in to this network</html>"));
        // Cleared before each sub-case so that the previous RESULT_CANCELED cannot satisfy the
        // next assertion.
        answer[0] = NO_ANSWER;
        download(answerMessenger());
        assertEquals(Activity.RESULT_CANCELED, answer[0]);

        // The url is taken while the server still runs; after `shutdown` nothing listens on that
        // port, so the request fails to connect.
        String url = server.url("/feed").toString();
        server.shutdown();
        answer[0] = NO_ANSWER;
        // `run` is called directly because `download` would build the url from the server after
        // shutdown.
        run(intent(url, answerMessenger()));
        assertEquals(Activity.RESULT_CANCELED, answer[0]);

        // None of the three failures may record a section time or store any game.
        assertNull(PrefUtils.get(app, KEY));
        assertTrue(storedNames().isEmpty());
    }

    @Test
    public void newGamesWithoutMessengerNotifyOnceWithinAnHour() throws Exception {
        download(null, game("Ninja Run", "ninja.png"));
        assertEquals("a section's first fill notifies nobody", 0, shadowOf(notifications).getAllNotifications().size());

        // Ninja Run is already known, so only Jungle Jump is new; the changed image must update
        // the stored row, not add a second one.
        download(null, game("Jungle Jump", "jungle.png"), game("Ninja Run", "ninja2.png"));
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("a known game is updated, not stored again", set("Jungle Jump", "Ninja Run"), storedNames());
        // `findAll` spans every section, so 2 also proves no duplicate row was written.
        assertEquals(2, GameRepositoryImpl.getInstance(app).findAll().size());

        // Cleared so that the next count shows only notifications from the third download.
        notifications.cancelAll();
        // Kart Cup is new, yet the test runs well within the hour after the last notification, so
        // none is expected.
        download(null, game("Kart Cup", "kart.png"), game("Jungle Jump", "jungle.png"), game("Ninja Run", "ninja2.png"));
        assertEquals(3, storedNames().size());
        assertEquals("at most one notification an hour", 0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void newGamesRaiseNoNotificationWhenPushNotificationsAreOff() throws Exception {
        // With push notifications switched off, downloads still store games but must not notify.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_setting_enable_push_notifications", false).commit();

        download(null, game("Ninja Run", "ninja.png"));
        download(null, game("Jungle Jump", "jungle.png"), game("Ninja Run", "ninja.png"));

        assertEquals(2, storedNames().size());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aGameListedInTwoSectionsIsKeptInBoth() throws Exception {
        // The same feed entry is downloaded into two sections under different keys.
        String ninja = game("Ninja Run", "ninja.png");
        download(null, ninja);
        key = "section_racing";
        download(null, ninja);
        // `storedNames` reads the section named by `key`, here the racing section.
        assertEquals(set("Ninja Run"), storedNames());
        key = KEY;
        assertEquals(set("Ninja Run"), storedNames());

        // Downloading the same game again into the first section must not add a row, so the total
        // stays one per section: 2.
        download(null, ninja);
        assertEquals(2, GameRepositoryImpl.getInstance(app).findAll().size());
    }

    // --- helpers

    private void download(Messenger messenger, String... games) throws Exception {
        // With no games nothing is enqueued, so a caller can enqueue its own response beforehand.
        if (games.length > 0) {
            server.enqueue(feed(games));
        }
        run(intent(server.url("/feed").toString(), messenger));
    }

    private Intent intent(String url, Messenger messenger) {
        Intent intent = new Intent(app, SectionDownloadService.class);
        intent.putExtra(SectionDownloadService.EXTRA_KEY, key);
        intent.putExtra(SectionDownloadService.EXTRA_URL, url);
        if (messenger != null) {
            intent.putExtra(SectionDownloadService.EXTRA_MESSENGER, messenger);
        }
        return intent;
    }

    private void run(Intent intent) {
        Robolectric.buildIntentService(SectionDownloadService.class, intent).create().handleIntent();
        // The service's reply to the Messenger goes through the main looper's queue, so idling
        // delivers it to `answer`.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Messenger answerMessenger() {
        // The Handler is bound to the main looper, so its messages run only when `run` idles that
        // looper.
        return new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // The service sends its result code in `arg1`, for example `Activity.RESULT_OK`
                // after a good feed.
                answer[0] = message.arg1;
            }
        });
    }

    private Set<String> storedNames() {
        // A TreeSet compares by content and ignores order, so the assertions do not depend on the
        // order in which the repository returns games.
        Set<String> names = new TreeSet<>();
        for (Game game : GameRepositoryImpl.getInstance(app).findBySection(key)) {
            names.add(game.getName());
        }
        return names;
    }

    private static Set<String> set(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }

    private static String game(String name, String image) {
        // A null image gives `[]`, as in "Coming Soon"; otherwise the image file name is appended
        // to a fixed image base url.
        String images = image == null ? "[]" : "[\"http://feeds.launcher.example/images/" + image + "\"]";
        // Spaces in the name become underscores in the play url, so "Ninja Run" yields
        // `play?game=Ninja_Run`; promo and square share the same image list.
        return "{\"name\":\"" + name + "\",\"url\":\"http://games.launcher.example/play?game=" + name.replace(' ', '_')
                + "\",\"fold\":\"top\",\"orientation\":\"landscape\",\"promo\":{\"m\":" + images + "},\"square\":{\"m\":" + images + "}}";
    }

    private static MockResponse feed(String... games) {
        // The feed is a JSON array of the given entries, for example `[{...},{...}]`, and is
        // served with a JSON content type.
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("[" + String.join(",", games) + "]");
    }
}
