/*
 * Tests that the section update receiver, fired as an alarm, hands off to SectionService only when
 * a network is active. SectionService in turn starts one SectionDownloadService per section, in
 * the order and with the keys and urls of `SECTIONS`. Each started service is popped one by one
 * from the application's queue of started services, so a trailing null proves nothing extra was
 * started.
 */
package com.dalbevo.coresuperlauncher.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalbevo.coresuperlauncher.AppState;
import com.dalbevo.coresuperlauncher.service.SectionDownloadService;
import com.dalbevo.coresuperlauncher.service.SectionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Section keys and feed urls in `SECTIONS` are expected to match the bundled menu resource entry
 * by entry and in order.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionUpdateReceiverTest {

    // res/raw/menu.json
    private static final String[][] SECTIONS = {
            {"section_action", "http://feeds.launcher.example/sections/action.json"},
            {"section_puzzle", "http://feeds.launcher.example/sections/puzzle.json"},
            {"section_racing", "http://feeds.launcher.example/sections/racing.json"},
    };

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The state reset runs before the application is fetched so that each test starts with the
        // same stored state.
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void alarmWithNetworkStartsOneDownloadPerSection() {
        // The receiver is called directly with an explicit intent, the same way an alarm would
        // deliver it.
        new SectionUpdateReceiver().onReceive(app, new Intent(app, SectionUpdateReceiver.class));

        // The receiver does no downloads itself; exactly one SectionService start is expected.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SectionService.class.getName(), started.getComponent().getClassName());
        // A null here proves the receiver started only one service.
        assertNull(shadowOf(app).getNextStartedService());

        // `handleIntent` runs SectionService's work synchronously, so its download starts are
        // queued before the loop below reads them.
        Robolectric.buildIntentService(SectionService.class, started).create().handleIntent();

        // Each section is matched against the next started service in turn, so the order of starts
        // must follow `SECTIONS`.
        for (String[] section : SECTIONS) {
            Intent download = shadowOf(app).getNextStartedService();
            assertEquals(SectionDownloadService.class.getName(), download.getComponent().getClassName());
            assertEquals(section[0], download.getStringExtra(SectionDownloadService.EXTRA_KEY));
            assertEquals(section[1], download.getStringExtra(SectionDownloadService.EXTRA_URL));
            assertNull("background downloads carry no Messenger",
                    download.getParcelableExtra(SectionDownloadService.EXTRA_MESSENGER));
        }
        // After the three sections no further start may remain, so a duplicate or an extra section
        // fails here.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void alarmWithoutNetworkStartsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the receiver.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        new SectionUpdateReceiver().onReceive(app, new Intent(app, SectionUpdateReceiver.class));
        // Offline, not even SectionService is started.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
