package com.dalbevo.coresuperlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;

import com.dalbevo.coresuperlauncher.receiver.SectionUpdateReceiver;
import com.dalbevo.coresuperlauncher.service.SectionDownloadService;
import com.dalbevo.coresuperlauncher.service.SectionService;
import com.dalbevo.coresuperlauncher.ui.HomeActivity;
import com.dalbevo.coresuperlauncher.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Starts the app under Robolectric, as the README says: HomeActivity on a device with Play
 * services, then the refresh alarm's broadcast and the downloads it starts. It runs against the
 * backend stand-in through -Dhttp.proxyHost and -Dhttp.proxyPort, and is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final String TAG = "AppStart";

    @Test
    public void start() throws Exception {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);

        AppCompatActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView drawer = (ListView) home.findViewById(R.id.navigation_drawer);
        Log.i(TAG, "HomeActivity shows '" + home.getSupportActionBar().getTitle() + "' with "
                + drawer.getAdapter().getCount() + " drawer entries");

        // Push registration runs in the background; wait for its id
        for (int i = 0; i < 100 && PrefUtils.getGcmRegistrationId(home).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(1000);
        Log.i(TAG, "Registration id: " + PrefUtils.getGcmRegistrationId(home));

        // The hourly alarm fires: the receiver starts SectionService, which starts the downloads
        new SectionUpdateReceiver().onReceive(home, new Intent(home, SectionUpdateReceiver.class));
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        Intent started;
        while ((started = application.getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(SectionService.class.getName())) {
                Robolectric.buildIntentService(SectionService.class, started).create().handleIntent();
            } else {
                Robolectric.buildIntentService(SectionDownloadService.class, started).create().handleIntent();
            }
        }
        Log.i(TAG, "Done");
    }
}
