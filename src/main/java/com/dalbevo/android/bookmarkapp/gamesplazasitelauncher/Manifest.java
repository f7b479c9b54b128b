/*
 * Exposes the app's own C2D_MESSAGE permission name as a Java constant for code to reference.
 */
package com.dalbevo.android.bookmarkapp.gamesplazasitelauncher;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dalbevo.android.bookmarkapp.gamesplazasitelauncher.permission.C2D_MESSAGE";
    }
}
