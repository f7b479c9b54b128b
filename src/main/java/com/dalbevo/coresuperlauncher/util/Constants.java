/*
 * Holds the intent extra keys shared by HomeFragment and CrosswalkWebViewActivity, plus URL
 * fragments and a notification id.
 */
package com.dalbevo.coresuperlauncher.util;

/**
 * Constant variables
 */
public class Constants {

    /**
     * Begins with '&', so it belongs after an existing query string.
     */
    public static final String GAME_ONLINE_UTM_SOURCE = "&utm_source=googleplay&utm_medium=application&utm_content=v1.0&utm_campaign=sidekickapp";

    // Notification values
    public static final int NOTIFICATION_ID = 1;

    // Extra keys to communicate between activities [url, title, game online, orientation]
    public static final String WEBVIEW_INTENT_URL = "webview.intent.url";
    public static final String WEBVIEW_INTENT_TITLE = "webview.intent.title";
    public static final String WEBVIEW_INTENT_GAME_ONLINE = "webview.intent.game.online";
    public static final String WEBVIEW_INTENT_ORIENTATION = "webview.intent.orientation";

    /**
     * DialogRating appends the app package to this prefix to open the store listing.
     */
    public static final String PLAY_STORE_URL_PREFIX = "https://play.google.com/store/apps/details?id=";
}
