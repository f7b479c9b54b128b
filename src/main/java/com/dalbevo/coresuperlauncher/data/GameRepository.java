/*
 * Storage contract for games: add, remove, list all, filter by section, or look up by one or
 * several hashes.
 */
package com.dalbevo.coresuperlauncher.data;

import com.dalbevo.coresuperlauncher.data.domain.Game;

import java.util.List;

public interface GameRepository {

	long add(Game game);
	int remove(Game game);

	List<Game> findAll();
	List<Game> findBySection(String section);

	Game findByHash(Long hash);
	List<Game> findByHashes(Long[] hash);

}
