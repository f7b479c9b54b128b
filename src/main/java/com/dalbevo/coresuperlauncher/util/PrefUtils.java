/*
 * Wraps reads and writes of individual settings in the app's default SharedPreferences, and each
 * getter supplies the value used when its key was never written. Every write uses commit, which
 * saves to disk synchronously on the calling thread. The rating keys back DialogRating, the two
 * dialog flags back the one-time notices, and the remaining keys hold registration, version,
 * alarm, download, notification and arbitrary string settings.
 */
package com.dalbevo.coresuperlauncher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences utilities method.
 */
public class PrefUtils {

    /**
     * Set by either rating button that ends the prompt; an absent key reads as false, so the
     * prompt is allowed.
     */
    private static final String PREF_RATING_DONTSHOW_DIALOG = "pref_rating_dontshow_dialog";
    /**
     * Counts the DialogRating.showDialog calls made while the user has not opted out.
     */
    private static final String PREF_RATING_COUNT_DISPLAY_DIALOG = "pref_rating_count_display_dialog";

    public static boolean notShowRatingDialog(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_RATING_DONTSHOW_DIALOG, false);
    }

    public static void setNotShowRatingDialog(Context context, boolean hide) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The hide argument is stored as given, so passing false allows the prompt again.
        sharedPreferences
                .edit()
                .putBoolean(PREF_RATING_DONTSHOW_DIALOG, hide)
                .commit();
    }

    /**
     * Reads, increments and stores the counter, so the first call on a fresh install returns 1,
     * the second returns 2, and so on.
     */
    public static long incrementAndGetCountDisplayDialog(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long count = sharedPreferences.getLong(PREF_RATING_COUNT_DISPLAY_DIALOG, 0L);
        count++;
        sharedPreferences
                .edit()
                .putLong(PREF_RATING_COUNT_DISPLAY_DIALOG, count)
                .commit();
        return count;
    }


    /**
     * An absent key reads as true, so the notice shows until hideGamesInstalledDialog writes
     * false.
     */
    private static final String PREF_GAMES_INSTALLED_DIALOG = "pref_games_installed_dialog";

    public static boolean showGamesInstalledDialog(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_GAMES_INSTALLED_DIALOG, true);
    }

    public static void hideGamesInstalledDialog(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences
                .edit()
                .putBoolean(PREF_GAMES_INSTALLED_DIALOG, false)
                .commit();
    }


    /**
     * Follows the same pattern as the games-installed flag: true until
     * hideInternetConsumptionDialog writes false.
     */
    private static final String PREF_INTERNET_CONSUMPTION_DIALOG = "pref_internet_consumption_dialog";

    public static boolean showInternetConsumptionDialog(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_INTERNET_CONSUMPTION_DIALOG, true);
    }

    public static void hideInternetConsumptionDialog(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences
                .edit()
                .putBoolean(PREF_INTERNET_CONSUMPTION_DIALOG, false)
                .commit();
    }

    private static final String PREF_GCM_REGISTRATION_ID = "pref_gcm_registration_id";

    public static String getGcmRegistrationId(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string, not null, when no registration id has been stored.
        return sharedPreferences.getString(PREF_GCM_REGISTRATION_ID, "");
    }

    public static void setGcmRegistrationId(Context context, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences
                .edit()
                .putString(PREF_GCM_REGISTRATION_ID, value)
                .commit();
    }

    private static final String PREF_APP_VERSION = "pref_app_version";

    public static int getAppVersion(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Integer.MIN_VALUE is returned when no version has been stored.
        return sharedPreferences.getInt(PREF_APP_VERSION, Integer.MIN_VALUE);
    }

    public static void setAppVersion(Context context, int value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences
                .edit()
                .putInt(PREF_APP_VERSION, value)
                .commit();
    }

    /**
     * Uses the same preference file as the named keys in this class, so passing one of their names
     * reads or overwrites them; it returns null when the key is absent, and getString throws
     * ClassCastException for a key holding a non-String value.
     */
    public static String get(Context context, String pref) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(pref, null);
    }

    public static void set(Context context, String pref, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences
                .edit()
                .putString(pref, value)
                .commit();
    }

    private static final String PREF_SETTING_ALARM_DOWNLOAD = "pref_setting_alarm_download";

    /**
     * setAlarmOn and setAlarmOff write the flag read by isAlarmOn, which defaults to false.
     */
    public static void setAlarmOn(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences
                .edit()
                .putBoolean(PREF_SETTING_ALARM_DOWNLOAD, true)
                .commit();
    }

    public static void setAlarmOff(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences
                .edit()
                .putBoolean(PREF_SETTING_ALARM_DOWNLOAD, false)
                .commit();
    }

    public static boolean isAlarmOn(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_SETTING_ALARM_DOWNLOAD, false);
    }

    private static final String PREF_SETTING_ENABLE_AUTO_DOWNLOAD = "pref_setting_enable_auto_download";

    /**
     * Both enable settings default to true when never written; this class only reads them.
     */
    public static boolean isEnableAutoDownload(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_SETTING_ENABLE_AUTO_DOWNLOAD, true);
    }

    private static final String PREF_SETTING_ENABLE_PUSH_NOTIFICATION = "pref_setting_enable_push_notifications";


    public static boolean isEnablePushNotification(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(PREF_SETTING_ENABLE_PUSH_NOTIFICATION, true);
    }

    private static final String PREF_TIMESTAMP_LAST_PUSH_NOTIFICATION = "pref_timestamp_last_push_notification";

    public static long getTimestampLastNotification(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A value of 0 means no notification time has been recorded.
        return sharedPreferences.getLong(PREF_TIMESTAMP_LAST_PUSH_NOTIFICATION, 0L);
    }

    /**
     * Stores the current wall-clock time in milliseconds, which getTimestampLastNotification reads
     * back.
     */
    public static void setTimestampNotification(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences
                .edit()
                .putLong(PREF_TIMESTAMP_LAST_PUSH_NOTIFICATION, System.currentTimeMillis())
                .commit();
    }

}
