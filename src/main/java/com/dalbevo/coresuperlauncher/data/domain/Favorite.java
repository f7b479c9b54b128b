package com.dalbevo.coresuperlauncher.data.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A game in My games. Its hash, the game's hash, is its database id, so a Favorite that carries
 * only the hash is enough to remove it.
 */
@DatabaseTable(tableName = "favorites")
public class Favorite {

	@DatabaseField(id = true, columnName = Game.HASH_FIELD_NAME)
	private long hash;

	/**
	 * ORMLite needs this no-argument constructor to build objects from rows.
	 */
	public Favorite() {
	}

	public long getHash() {
		return hash;
	}

	public void setHash(long hash) {
		this.hash = hash;
	}
}
