/*
 * Tests the "My games" screen: favourites stored through the repositories appear in
 * FavoriteFragment's grid, a tap plays the game online or shows a no-internet dialog, and the
 * context menu shares or removes entries. Games and favourites are written before `openMyGames`
 * launches HomeActivity and opens drawer position 1. `grid` and `explanation` then look views up
 * in that activity. Context menu actions are sent straight to the fragment with a menu item that
 * carries the grid position.
 */
package com.dalbevo.coresuperlauncher.ui.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.dalbevo.coresuperlauncher.AppState;
import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.data.domain.Favorite;
import com.dalbevo.coresuperlauncher.data.domain.Game;
import com.dalbevo.coresuperlauncher.data.impl.FavoriteRepositoryImpl;
import com.dalbevo.coresuperlauncher.data.impl.GameRepositoryImpl;
import com.dalbevo.coresuperlauncher.ui.HomeActivity;
import com.dalbevo.coresuperlauncher.ui.webview.CrosswalkWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {

    /**
     * Tracking parameters the fragment is expected to append to a game's url before opening it.
     */
    private static final String TRACKING =
            "&utm_source=googleplay&utm_medium=application&utm_content=v1.0&utm_campaign=sidekickapp";

    private Application app;
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void myGamesShowsTheFavouriteATapPlaysItOnlineAndShareSendsItsUrl() {
        // The game row must exist before the favourite, which refers to it by hash.
        addFavourite(storeGame(7L, "Zombie Run", "http://games.example/play?id=7"));
        FavoriteFragment fragment = openMyGames();
        GridView grid = grid();

        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Zombie Run", ((Game) grid.getAdapter().getItem(0)).getName());
        // With at least one favourite, the empty-list explanation is hidden.
        assertEquals(View.GONE, explanation().getVisibility());

        tap(grid, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CrosswalkWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The url gains the tracking suffix, so `...?id=7` becomes `...?id=7&utm_source=...`.
        assertEquals("http://games.example/play?id=7" + TRACKING, started.getStringExtra("webview.intent.url"));
        assertEquals("Zombie Run", started.getStringExtra("webview.intent.title"));
        assertTrue(started.getBooleanExtra("webview.intent.game.online", false));

        // Share is invoked on position 0, the only game in the grid.
        assertTrue(fragment.onContextItemSelected(contextItem(R.id.favorites_floating_menu_share, 0)));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The share text ends with a space and the bare url, without the tracking suffix.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://games.example/play?id=7"));
    }

    @Test
    public void removingFavouritesLeavesGridAndDatabaseAndTheExplanationReturnsAfterTheLast() {
        addFavourite(storeGame(7L, "Zombie Run", "http://games.example/play?id=7"));
        addFavourite(storeGame(8L, "Tank Duel", "http://games.example/play?id=8"));
        FavoriteFragment fragment = openMyGames();

        // Position 1 is Tank Duel, so Zombie Run, with hash 7, is left as the only entry.
        remove(fragment, 1);
        assertEquals(1, grid().getAdapter().getCount());
        assertEquals("Zombie Run", ((Game) grid().getAdapter().getItem(0)).getName());
        // The database must agree with the grid: the remaining favourite has hash 7.
        assertEquals(7L, FavoriteRepositoryImpl.getInstance(app).findAll().get(0).getHash());
        assertEquals(View.GONE, explanation().getVisibility());

        remove(fragment, 0);
        assertEquals(0, grid().getAdapter().getCount());
        assertTrue(FavoriteRepositoryImpl.getInstance(app).findAll().isEmpty());
        // Removing the last favourite shows the explanation again.
        assertEquals(View.VISIBLE, explanation().getVisibility());
    }

    @Test
    public void offlineTapShowsTheNoInternetDialogInstead() {
        addFavourite(storeGame(7L, "Zombie Run", "http://games.example/play?id=7"));
        openMyGames();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the tap look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        tap(grid(), 0);

        // Offline, no web view activity may start; the dialog replaces it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.dialog_no_internet_title), shadowOf(dialog).getTitle().toString());
    }

    /**
     * The game is given a fixed section and local asset image urls, so showing it loads no images
     * over the network.
     */
    private Game storeGame(long hash, String name, String url) {
        Game game = new Game();
        game.setHash(hash);
        game.setName(name);
        game.setUrl(url);
        game.setSection("section_action");
        game.setImagePromo("file:///android_asset/none/promo.png");
        game.setImageSquare("file:///android_asset/none/square.png");
        GameRepositoryImpl.getInstance(app).add(game);
        return game;
    }

    private void addFavourite(Game game) {
        Favorite favorite = new Favorite();
        // A favourite holds only the game's hash, which is how it refers to the stored game.
        favorite.setHash(game.getHash());
        FavoriteRepositoryImpl.getInstance(app).add(favorite);
    }

    private FavoriteFragment openMyGames() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        // Drawer position 1 is "My games"; the click replaces the content with FavoriteFragment.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        idle();
        // The fragment is read from the content container once the looper has run the transaction.
        return (FavoriteFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_home_content);
    }

    private void remove(FavoriteFragment fragment, int position) {
        assertTrue(fragment.onContextItemSelected(contextItem(R.id.favorites_floating_menu_remove, position)));
        // Idling lets the fragment's refresh of the grid and explanation run before the test
        // checks.
        idle();
    }

    /** The item the grid's context menu hands over for a long-press on the game at position. */
    private static MenuItem contextItem(int id, final int position) {
        // The overridden menu info has a null target view and uses position as both position and
        // id, which is what the fragment reads to find the game.
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }

    private static void tap(GridView grid, int position) {
        // Passing the adapter's own row view and position as id mirrors a real tap; idling runs
        // whatever the click posts.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    private GridView grid() {
        return (GridView) activity.findViewById(R.id.gridview_favorites);
    }

    private View explanation() {
        return activity.findViewById(R.id.gridview_favorites_information);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
