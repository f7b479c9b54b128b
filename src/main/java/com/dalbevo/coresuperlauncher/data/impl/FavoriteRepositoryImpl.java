/*
 * Stores favorites through an ORMLite DAO obtained from the app's database helper, and exposes the
 * store as one instance shared across the process. Every operation catches SQLException, logs it
 * and returns a neutral value instead of throwing.
 */
package com.dalbevo.coresuperlauncher.data.impl;

import android.content.Context;
import android.util.Log;

import com.dalbevo.coresuperlauncher.data.DatabaseHelper;
import com.dalbevo.coresuperlauncher.data.DatabaseManager;
import com.dalbevo.coresuperlauncher.data.FavoriteRepository;
import com.dalbevo.coresuperlauncher.data.domain.Favorite;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class FavoriteRepositoryImpl implements FavoriteRepository {

	private static final String TAG = FavoriteRepositoryImpl.class
			.getSimpleName();

	private static FavoriteRepository instance = null;
	private Dao<Favorite, Integer> mFavoriteDao;

	/**
	 * Builds the instance on the first call only; a context passed on any later call is ignored.
	 */
	public static FavoriteRepository getInstance(Context context) {
		if (instance == null) {
			instance = new FavoriteRepositoryImpl(context);
		}

		return instance;
	}

	public FavoriteRepositoryImpl(Context context) {
		DatabaseManager dbManager = new DatabaseManager();
		DatabaseHelper db = dbManager.getHelper(context);
		try {
			mFavoriteDao = db.getFavoriteDao();
		} catch (SQLException e) {
			// A failure is only logged, and mFavoriteDao stays null for the calls that follow.
			Log.e(TAG, "Error generating DAO, Message : "
					+ e.getLocalizedMessage());
		}
	}

	@Override
	public long add(Favorite favorite) {
		long rows = 0;
		try {
			// Returns the row count reported by create, or 0 if it threw.
			rows = mFavoriteDao.create(favorite);
		} catch (SQLException e) {
			Log.e(TAG, "Error adding favorites to database, Message : "
					+ e.getLocalizedMessage());
		}
		return rows;
	}

	@Override
	public int remove(Favorite favorite) {
		int rows = 0;
		try {
			rows = mFavoriteDao.delete(favorite);
		} catch (SQLException e) {
			Log.e(TAG, "Error deleting favorite from database, Message : "
					+ e.getLocalizedMessage());
		}
		return rows;
	}

	@Override
	public List<Favorite> findAll() {
		List<Favorite> favorites = null;
		try {
			// Yields null, not an empty list, when the query fails, so callers see null rather
			// than an empty result.
			favorites = mFavoriteDao.queryForAll();
		} catch (SQLException e) {
			Log.e(TAG, "Error fetching favorites from database, Message : "
					+ e.getLocalizedMessage());
		}

		return favorites;
	}

}
