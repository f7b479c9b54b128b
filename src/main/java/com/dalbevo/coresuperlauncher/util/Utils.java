/*
 * Package manager lookups: one checks whether the Play services package is present, the other
 * reads this app's version code.
 */
package com.dalbevo.coresuperlauncher.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Utils {

    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /**
     * True when Google Play services is installed on the device.
     */
    public static boolean checkPlayServices(Context context) {
        try {
            // With flags 0 only the basic package info is asked for. Only the package's presence
            // is checked, not its version.
            context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The app's versionCode from its manifest.
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package is always installed, so this case is treated as
            // unreachable and rethrown unchecked.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
