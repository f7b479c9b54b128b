package com.dalbevo.coresuperlauncher.data;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Hands out the app's one DatabaseHelper, which ORMLite's OpenHelperManager keeps.
 */
public class DatabaseManager {

	private DatabaseHelper mDatabaseHelper;

	public DatabaseHelper getHelper(Context context) {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		}
		return mDatabaseHelper;
	}
}
