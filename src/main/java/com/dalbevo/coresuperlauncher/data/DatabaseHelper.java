/*
 * Creates the SQLite schema for the Game and Favorite tables through ORMLite and keeps one DAO per
 * table. onCreate builds both tables. onUpgrade drops both tables, losing their rows, and then
 * calls onCreate to rebuild them, so any version change starts from empty tables. Each DAO getter
 * fetches its DAO on the first call and returns the same object after that.
 */
package com.dalbevo.coresuperlauncher.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalbevo.coresuperlauncher.data.domain.Favorite;
import com.dalbevo.coresuperlauncher.data.domain.Game;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Opens the app's database, with the games and favorites tables, and hands out their DAOs.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String TAG = DatabaseHelper.class.getSimpleName();
	private static final String DATABASE_NAME = "coresuperlauncher.db";
	/**
	 * Raising this number makes the open helper call onUpgrade on existing installs, which empties
	 * both tables.
	 */
	private static final int DATABASE_VERSION = 1;

	private Dao<Game, Integer> mGameDao;
	private Dao<Favorite, Integer> mFavoriteDao;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Game.class);
			TableUtils.createTable(connectionSource, Favorite.class);
		} catch (SQLException e) {
			Log.e(TAG, "Error creating the database, Message : " + e.getLocalizedMessage());
			// The override can't declare SQLException, so the error is rethrown unchecked and the
			// open fails instead of leaving a database without tables.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true argument ignores errors, so a table that does not exist does not stop the
			// drop or the rebuild that follows.
			TableUtils.dropTable(connectionSource, Game.class, true);
			TableUtils.dropTable(connectionSource, Favorite.class, true);
		} catch (SQLException e) {
			Log.e(TAG, "Error upgrading the database, Message : " + e.getLocalizedMessage());
			throw new RuntimeException(e);
		}
		onCreate(database, connectionSource);
	}

	public Dao<Game, Integer> getGameDao() throws SQLException {
		// The DAO is fetched once and kept in the field for the rest of the helper's life.
		if (mGameDao == null) {
			mGameDao = getDao(Game.class);
		}
		return mGameDao;
	}

	public Dao<Favorite, Integer> getFavoriteDao() throws SQLException {
		if (mFavoriteDao == null) {
			mFavoriteDao = getDao(Favorite.class);
		}
		return mFavoriteDao;
	}
}
