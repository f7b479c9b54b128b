/*
 * Storage contract for favorites: add one, remove one, or list every saved one.
 */
package com.dalbevo.coresuperlauncher.data;

import com.dalbevo.coresuperlauncher.data.domain.Favorite;

import java.util.List;

public interface FavoriteRepository {

	long add(Favorite favorite);
	int remove(Favorite favorite);
	List<Favorite> findAll();

}
