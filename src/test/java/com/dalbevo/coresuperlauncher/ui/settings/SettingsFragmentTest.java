/*
 * Opens the settings screen through the navigation drawer and flips its switches, checking that
 * each one changes the value PrefUtils reads. It also checks that turning auto download off takes
 * effect at the next HomeActivity start, which drops the alarm the first start scheduled and
 * clears the alarm flag.
 */
package com.dalbevo.coresuperlauncher.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.widget.ListView;

import com.dalbevo.coresuperlauncher.AppState;
import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.ui.HomeActivity;
import com.dalbevo.coresuperlauncher.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void switchesAreStoredUnderTheAppsKeysAndAutoDownloadOffCancelsTheAlarmOnTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With auto download on, as the switch below starts, the first start leaves one scheduled
        // alarm.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        SettingsFragment settings = openSettings(activity);
        SwitchPreferenceCompat autoDownload = (SwitchPreferenceCompat) settings.findPreference("pref_setting_enable_auto_download");
        assertTrue(autoDownload.isChecked());
        // One click unchecks the switch and stores false under the app's key.
        autoDownload.performClick();

        assertFalse(PrefUtils.isEnableAutoDownload(app));
        // The alarm check comes only after another start; the toggle alone is not expected to
        // clear it.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertFalse(PrefUtils.isAlarmOn(app));

        ((SwitchPreferenceCompat) settings.findPreference("pref_setting_enable_push_notifications")).performClick();
        // One click leaves push notifications off, read back through PrefUtils.
        assertFalse(PrefUtils.isEnablePushNotification(app));
    }

    private static SettingsFragment openSettings(HomeActivity activity) {
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        // Drawer position 7 is the Settings entry; the title check below confirms it was the one
        // opened.
        drawer.performItemClick(drawer.getAdapter().getView(7, null, drawer), 7, 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        // After the click, the fragment in the content container is the settings screen.
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_home_content);
    }
}
