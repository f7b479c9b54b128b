/*
 * Robolectric tests of the game and favorite repositories, run against each test's new application
 * database. setUp resets the app's singletons through AppState before asking for a repository, so
 * every test starts with its own empty tables. The tests cover re-adding a stored hash as an
 * update, section queries ordered by creation time, lookup by several hashes, and adding and
 * removing favorites by hash alone. The helpers at the end build minimal Game and Favorite objects
 * and reduce result lists to names or hashes for comparison.
 */
package com.dalbevo.coresuperlauncher.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalbevo.coresuperlauncher.AppState;
import com.dalbevo.coresuperlauncher.data.DatabaseHelper;
import com.dalbevo.coresuperlauncher.data.FavoriteRepository;
import com.dalbevo.coresuperlauncher.data.GameRepository;
import com.dalbevo.coresuperlauncher.data.domain.Favorite;
import com.dalbevo.coresuperlauncher.data.domain.Game;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameRepositoryImplTest {

    private Application app;
    private GameRepository games;

    @Before
    public void setUp() throws Exception {
        // This must come before getInstance. Otherwise the repository singleton from an earlier
        // test would keep that test's database helper.
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        games = GameRepositoryImpl.getInstance(app);
    }

    @Test
    public void addingAStoredHashUpdatesItsRowAndKeepsItsCreationTime() {
        // The creation time is given as 0, so the check below shows that adding stamps a creation
        // time of its own.
        games.add(game(7L, "section_action", "Ninja Run", 0L));
        long created = games.findByHash(7L).getCreatedTimestamp();
        assertTrue(created > 0);

        Game changed = game(7L, "section_action", "Ninja Run 2", 0L);
        changed.setImagePromo("http://feeds.launcher.example/images/new.png");
        // The same hash again: the repository has to update the stored row in place rather than
        // insert a second one, and it has to keep the first creation time.
        games.add(changed);

        List<Game> all = games.findAll();
        assertEquals(1, all.size());
        assertEquals("Ninja Run 2", all.get(0).getName());
        assertEquals("http://feeds.launcher.example/images/new.png", all.get(0).getImagePromo());
        assertEquals(created, all.get(0).getCreatedTimestamp());
    }

    @Test
    public void findBySectionReturnsTheSectionsGamesNewestFirst() throws Exception {
        // Stored with chosen creation times, in an order that is neither newest nor oldest first.
        DatabaseHelper helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        // The rows go straight through the DAO, so the chosen creation times are stored exactly as
        // set.
        helper.getGameDao().create(game(1L, "section_action", "Middle", 2000L));
        helper.getGameDao().create(game(2L, "section_action", "Oldest", 1000L));
        helper.getGameDao().create(game(3L, "section_puzzle", "Other section", 4000L));
        helper.getGameDao().create(game(4L, "section_action", "Newest", 3000L));

        // The order is creation time descending: 3000, 2000, 1000. The puzzle game at 4000 is the
        // newest overall but belongs to another section, so it must be left out.
        assertEquals(names("Newest", "Middle", "Oldest"),
                namesOf(games.findBySection("section_action")));
    }

    @Test
    public void findByHashesReturnsTheGamesWithThoseHashes() {
        games.add(game(1L, "section_action", "Ninja Run", 0L));
        games.add(game(2L, "section_puzzle", "Word Grid", 0L));
        games.add(game(3L, "section_racing", "Kart Cup", 0L));

        // Hash 99 was never stored and must simply be missing from the results. The results are
        // compared as a set, so their order does not matter.
        Set<String> found = new HashSet<>(namesOf(games.findByHashes(new Long[]{3L, 1L, 99L})));

        assertEquals(new HashSet<>(names("Ninja Run", "Kart Cup")), found);
    }

    @Test
    public void favoritesAreAddedListedAndRemovedByHashAlone() {
        FavoriteRepository favorites = FavoriteRepositoryImpl.getInstance(app);
        favorites.add(favorite(11L));
        favorites.add(favorite(22L));
        assertEquals(new HashSet<>(List.of(11L, 22L)), hashesOf(favorites.findAll()));

        // remove returns the number of rows deleted, which is one for a hash that is stored.
        assertEquals(1, favorites.remove(favorite(11L)));

        assertEquals(new HashSet<>(List.of(22L)), hashesOf(favorites.findAll()));
    }

    /**
     * Builds a game whose url and image fields change with the hash. The created argument sets the
     * creation time, and tests that leave stamping to the repository pass 0.
     */
    private static Game game(long hash, String section, String name, long created) {
        Game game = new Game();
        game.setHash(hash);
        game.setSection(section);
        game.setName(name);
        game.setUrl("http://games.launcher.example/play?game=" + hash);
        game.setImagePromo("http://feeds.launcher.example/images/" + hash + ".png");
        game.setImageSquare("http://feeds.launcher.example/images/" + hash + ".png");
        game.setCreatedTimestamp(created);
        return game;
    }

    private static Favorite favorite(long hash) {
        Favorite favorite = new Favorite();
        favorite.setHash(hash);
        return favorite;
    }

    /**
     * List.of gives an immutable list. List.equals compares by elements across implementations, so
     * it matches the ArrayList that namesOf returns.
     */
    private static List<String> names(String... names) {
        return List.of(names);
    }

    private static List<String> namesOf(List<Game> list) {
        List<String> names = new ArrayList<>();
        for (Game game : list) {
            names.add(game.getName());
        }
        return names;
    }

    /**
     * A set ignores order and duplicates, so favorites are compared whatever order findAll returns
     * them in.
     */
    private static Set<Long> hashesOf(List<Favorite> list) {
        Set<Long> hashes = new HashSet<>();
        for (Favorite favorite : list) {
            hashes.add(favorite.getHash());
        }
        return hashes;
    }
}
