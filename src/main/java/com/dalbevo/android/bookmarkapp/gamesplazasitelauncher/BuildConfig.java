package com.dalbevo.android.bookmarkapp.gamesplazasitelauncher;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
