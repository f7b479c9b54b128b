/*
 * Persists games through an ORMLite DAO and treats the hash field as the natural key. add works as
 * an upsert: it looks a game up by hash, then either updates the stored row in place, carrying
 * over its id and creation time, or inserts the game with a fresh timestamp. Queries return lists
 * or single rows. Every SQLException is logged and turned into 0 or null, so callers see a failure
 * only through those values.
 */
package com.dalbevo.coresuperlauncher.data.impl;

import android.content.Context;
import android.util.Log;

import com.dalbevo.coresuperlauncher.data.DatabaseHelper;
import com.dalbevo.coresuperlauncher.data.DatabaseManager;
import com.dalbevo.coresuperlauncher.data.GameRepository;
import com.dalbevo.coresuperlauncher.data.domain.Game;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class GameRepositoryImpl implements GameRepository {

	private static final String TAG = GameRepositoryImpl.class.getSimpleName();

	private static GameRepository instance = null;
	private Dao<Game, Integer> mGameDao;

	/**
	 * Lazily creates one shared instance; the context from the first call is the only one used.
	 */
	public static GameRepository getInstance(Context context) {
		if (instance == null) {
			instance = new GameRepositoryImpl(context);
		}

		return instance;
	}

	public GameRepositoryImpl(Context context) {
		DatabaseManager dbManager = new DatabaseManager();
		DatabaseHelper db = dbManager.getHelper(context);
		try {
			mGameDao = db.getGameDao();
		} catch (SQLException e) {
			// On failure mGameDao stays null; the error is only logged.
			Log.e(TAG,
					"Error generating DAO, Message : "
							+ e.getLocalizedMessage());
		}
	}

	@Override
	public long add(Game game) {
		Game storedGame = null;
		try {
			// Finds the first stored row whose hash equals the incoming game's hash.
			PreparedQuery<Game> preparedQuery = mGameDao.queryBuilder()
					.where().eq(Game.HASH_FIELD_NAME, game.getHash())
					.prepare();
			storedGame = mGameDao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			Log.e(TAG, "Error querying games from database, Message : "
					+ e.getLocalizedMessage());
		}

		// If the lookup itself failed, storedGame is null and an insert is attempted.
		if (storedGame != null) {
			try {
				// ORMLite's update matches on the generated id of the passed game, not on hash, so
				// the game carries the stored id, and keeps the stored creation time.
				game.setId(storedGame.getId());
				game.setCreatedTimestamp(storedGame.getCreatedTimestamp());
				// Returns the updated row count, normally 1.
				return mGameDao.update(game);
			} catch (SQLException e) {
				Log.e(TAG, "Error updating game in database, Message : "
						+ e.getLocalizedMessage());
			}
		} else {
			// Set only on insert; an update keeps the stored createdTimestamp.
			game.setCreatedTimestamp(System.currentTimeMillis());
			try {
				// Returns the inserted row count from create.
				return mGameDao.create(game);
			} catch (SQLException e) {
				Log.e(TAG, "Error adding game to database, Message : "
						+ e.getLocalizedMessage());
			}
		}

		// Reached only when the update or the insert threw, so 0 signals failure.
		return 0;
	}

	@Override
	public int remove(Game game) {
		int rows = 0;
		try {
			rows = mGameDao.delete(game);
		} catch (SQLException e) {
			Log.e(TAG, "Error removing game from database, Message : "
					+ e.getLocalizedMessage());
		}

		return rows;
	}

	@Override
	public List<Game> findAll() {
		List<Game> games = null;
		try {
			games = mGameDao.queryForAll();
		} catch (SQLException e) {
			Log.e(TAG, "Error querying games from database, Message : "
					+ e.getLocalizedMessage());
		}

		return games;
	}

	@Override
	public List<Game> findBySection(String section) {
		List<Game> games = null;
		try {
			// Passing false to orderBy sorts newest first: stored times 100, 300 and 200 come back
			// as 300, 200, 100.
			PreparedQuery<Game> preparedQuery = mGameDao.queryBuilder()
					.orderBy(Game.CREATED_TIMESTAMP_FIELD_NAME, false)
					.where().eq(Game.SECTION_FIELD_NAME, section).prepare();
			games = mGameDao.query(preparedQuery);
		} catch (SQLException e) {
			Log.e(TAG, "Error querying games from database, Message : "
					+ e.getLocalizedMessage());
		}

		return games;
	}

	@Override
	public Game findByHash(Long hash) {
		Game game = null;
		 try {
			PreparedQuery<Game> preparedQuery = mGameDao.queryBuilder()
					.where().eq(Game.HASH_FIELD_NAME, hash)
					.prepare();
			// Returns null both when no row has this hash and when the query fails.
			game = mGameDao.queryForFirst(preparedQuery);
		} catch (SQLException e) {
			Log.e(TAG, "Error querying games from database, Message : "
					+ e.getLocalizedMessage());
		}
		return game;
	}

	@Override
	public List<Game> findByHashes(Long[] hashes) {
		List<Game> games = null;
		 try {
			// Builds an SQL IN clause over all the given hashes; the query sets no order, so
			// results need not follow the array's order.
			PreparedQuery<Game> preparedQuery = mGameDao.queryBuilder()
					.where().in(Game.HASH_FIELD_NAME, Arrays.asList(hashes))
					.prepare();
			games = mGameDao.query(preparedQuery);
		} catch (SQLException e) {
			Log.e(TAG, "Error querying games from database, Message : "
					+ e.getLocalizedMessage());
		}
		return games;
	}

}
