/*
 * Main screen. On creation it schedules or cancels the repeating broadcast that triggers section
 * downloads, following the auto-download preference, and registers for push messages. It then
 * wires the toolbar to the navigation drawer and shows the content fragment. When launched from a
 * push notification that carries a URL, it opens that game in the web view activity at once. The
 * drawer toggle created in onCreate is shared with onPostCreate, onConfigurationChanged and
 * onOptionsItemSelected, so onCreate must run first.
 */
package com.dalbevo.coresuperlauncher.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dalbevo.coresuperlauncher.Config;
import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.gcm.GCMUtils;
import com.dalbevo.coresuperlauncher.manager.PushNotificationManager;
import com.dalbevo.coresuperlauncher.receiver.SectionUpdateReceiver;
import com.dalbevo.coresuperlauncher.ui.drawer.NavigationDrawerFragment;
import com.dalbevo.coresuperlauncher.ui.home.HomeFragment;
import com.dalbevo.coresuperlauncher.ui.util.BaseActionBarActivity;
import com.dalbevo.coresuperlauncher.ui.webview.CrosswalkWebViewActivity;
import com.dalbevo.coresuperlauncher.util.AnalyticsManager;
import com.dalbevo.coresuperlauncher.util.Constants;
import com.dalbevo.coresuperlauncher.util.DialogRating;
import com.dalbevo.coresuperlauncher.util.PrefUtils;

import java.util.List;

public class HomeActivity extends BaseActionBarActivity {

    private static final String TAG = HomeActivity.class.getSimpleName();

    public static final String FRAGMENT_ACTIVE_TAG = "FRAGMENT_ACTIVE_TAG";
    private ActionBarDrawerToggle mToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        // Setup Auto Download Games
        Intent intent = new Intent(this, SectionUpdateReceiver.class);
        // Request code 0 and no flags give an equal PendingIntent on every launch, which lets
        // alarmManager.cancel below match the alarm scheduled earlier.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        if (PrefUtils.isEnableAutoDownload(this)) {
            // The stored flag keeps the alarm from being set again on each launch, which would
            // restart its schedule from now.
            if (!PrefUtils.isAlarmOn(this)) {
                Log.i(TAG, "Enabling Auto Dowload Alarm");
                // RTC does not wake the device, so a trigger due while it sleeps is delivered
                // after it wakes; the first trigger is due at once, and later ones are spaced by
                // roughly Config.intervalOfServiceTrigger.
                alarmManager.setInexactRepeating(AlarmManager.RTC,
                        System.currentTimeMillis(),
                        Config.intervalOfServiceTrigger, pi);
                PrefUtils.setAlarmOn(this);
            }
        } else {
            Log.i(TAG, "Disabling Auto Download Alarm");
            // Cancelling runs on every launch while the option is off, whatever the stored flag
            // says, and then clears that flag so enabling the option later schedules the alarm
            // again.
            alarmManager.cancel(pi);
            PrefUtils.setAlarmOff(this);
        }

        // Send GA
        AnalyticsManager.sendScreenView("start_app_screenview");

        // Rating dialog
        DialogRating.showDialog(this);

        // Always keep a registerDevice when the app starts
        GCMUtils.registerDevice(this);

        // Setup Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Setup Navigation Drawer
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {

                AnalyticsManager.sendEvent("action_interaction", "open_drawer");

                // Always set the app_name after opening the drawer
                getSupportActionBar().setTitle(getString(R.string.app_name));

                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

                AnalyticsManager.sendEvent("action_interaction", "close_drawer");

                super.onDrawerClosed(drawerView);
            }
        };

        // The toggle must be the drawer listener so opening and closing animate the toolbar icon
        // and reach the overrides above.
        drawerLayout.setDrawerListener(mToggle);

        Fragment fragment = HomeFragment.newInstance();

        // After a recreation such as rotation, this list can already hold the restored fragments.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        // Take last fragment in stack to be showed
        Fragment lastFragment = fragments.get(fragments.size() - 1);
        // A restored content fragment is shown again instead of a fresh HomeFragment; the drawer
        // fragment is never used as content.
        if (lastFragment != null && !(lastFragment instanceof NavigationDrawerFragment)) {
            fragment = lastFragment;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // fragment.getTag() is null for a new HomeFragment, so a tag is only kept for a reused
        // fragment.
        fragmentTransaction.replace(R.id.activity_home_content, fragment, fragment.getTag());
        fragmentTransaction.commit();

        if (getIntent().getBooleanExtra(PushNotificationManager.INTENT_PUSH_NOTIFICATION, false)) {

            String url = getIntent().getStringExtra(PushNotificationManager.INTENT_PUSH_NOTIFICATION_ACTION_URL);
            // A URL in the notification opens that game straight away in the web view, marked as
            // an online game; without one, the home screen simply shows, and only the analytics
            // event differs.
            if (url != null) {

                AnalyticsManager.sendEvent("action_push_notification", "specific_game");

                Intent webviewActivity = new Intent(HomeActivity.this, CrosswalkWebViewActivity.class);
                webviewActivity.putExtra(Constants.WEBVIEW_INTENT_URL, url);
                webviewActivity.putExtra(Constants.WEBVIEW_INTENT_GAME_ONLINE, true);
                startActivity(webviewActivity);

            } else {
                AnalyticsManager.sendEvent("action_push_notification", "new_games");
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred
        mToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can refresh its drawer indicator after a change such as
        // rotation.
        mToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        // The toggle consumes the toolbar's home button tap and opens or closes the drawer; any
        // other item falls through to the checks below.
        if (!mToggle.onOptionsItemSelected(item)) {
            // Handle your other action bar items...
            int id = item.getItemId();

            if (id == R.id.action_share_app) {

                // Share and rate both build the store link by appending the app_package string to
                // PLAY_STORE_URL_PREFIX.
                AnalyticsManager.sendEvent("action_social", "share_app");

                // Create Share URL
                String url = String.format("%s%s", Constants.PLAY_STORE_URL_PREFIX, getString(R.string.app_package));

                // Prepare Share Message
                String shareText = String.format("%s %s", getString(R.string.share_message), url);

                // Share Intent
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            } else if (id == R.id.action_rate_app) {

                AnalyticsManager.sendEvent("action_social", "rate_app");

                // Create Google Play URL
                String url = String.format("%s%s", Constants.PLAY_STORE_URL_PREFIX, getString(R.string.app_package));

                // Prepare Rate Intent
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(rateIntent);
            } else {
                // Unknown items go to the superclass, whose return value becomes the result;
                // handled items return true.
                result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }
}
