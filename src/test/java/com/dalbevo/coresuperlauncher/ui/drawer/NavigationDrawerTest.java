/*
 * Tests HomeActivity's navigation drawer: its entries and which of them are enabled, how section
 * entries switch the content fragment, the pager tab and the title, and the data-use dialog.
 * `click` performs an item click on a drawer row and idles the main looper so fragment
 * transactions finish before assertions. Drawer positions 3 to 5 map to pager tabs 0 to 2. For
 * example, position 4 opens tab 1, which is Puzzle.
 */
package com.dalbevo.coresuperlauncher.ui.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevo.coresuperlauncher.AppState;
import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.ui.HomeActivity;
import com.dalbevo.coresuperlauncher.ui.game.GamesFragment;
import com.dalbevo.coresuperlauncher.ui.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    private HomeActivity activity;
    private ListView drawer;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // Each test starts from a newly launched activity; the drawer ListView is kept for
        // `click`.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
    }

    @Test
    public void sectionEntryClosesDrawerSetsTitleAndOpensGamesOnItsTab() {
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open at once.
        drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        click(4);
        // Closing is animated, so the slide must be stepped through before `isDrawerOpen` turns
        // false.
        settle(drawerLayout);

        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals("Puzzle", activity.getSupportActionBar().getTitle());
        assertTrue(content() instanceof GamesFragment);
        // Drawer position 4 minus the 3 rows before the first section gives tab 1.
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void entriesAreInOrderAndOnlyHeadersAreDisabled() {
        ListAdapter adapter = drawer.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, drawer);
            texts.add(((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
            // Positions 2 and 6 are the only disabled rows; every other row must be enabled.
            assertEquals("entry " + i, i != 2 && i != 6, adapter.isEnabled(i));
        }
        // The row at position 6 shows empty text and is expected to be disabled.
        assertEquals(Arrays.asList("Recommended", "My games", "Top games",
                "Action", "Puzzle", "Racing", "", "Settings"), texts);
        assertFalse(adapter.areAllItemsEnabled());
    }

    @Test
    public void sectionEntryWhileGamesAreShownMovesToItsTab() {
        click(3);
        GamesFragment games = (GamesFragment) content();

        click(5);

        // Reference equality proves the shown GamesFragment is reused, with only its tab changed.
        assertTrue(content() == games);
        assertEquals(2, pager().getCurrentItem());
        assertEquals("Racing", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void sectionEntryAfterLeavingGamesReopensThemOnItsTab() {
        click(4);
        // Position 0 replaces GamesFragment with HomeFragment, so the next section click must
        // create GamesFragment again.
        click(0);
        assertTrue(content() instanceof HomeFragment);
        assertEquals("Recommended", activity.getSupportActionBar().getTitle());

        click(5);

        assertTrue(content() instanceof GamesFragment);
        assertEquals(2, pager().getCurrentItem());
        assertEquals("Racing", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void dataUseDialogShowsUntilItsOkIsPressed() {
        click(3);
        assertEquals(1, dataUseDialogs().size());
        // Cancelling is not agreement, so the dialog must come back on the next visit to games.
        dataUseDialogs().get(0).cancel();

        click(0);
        click(3);
        assertEquals(2, dataUseDialogs().size());
        AlertDialog second = dataUseDialogs().get(1);
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the button's click handling so the dialog is dismissed and the choice is stored.
        idle();
        assertFalse(second.isShowing());

        click(0);
        click(3);
        // Still two dialogs: after OK, a third visit to games shows no new one.
        assertEquals(2, dataUseDialogs().size());
    }

    @Test
    public void gamesShowOneTabPerSectionAndSelectingOneSetsTheTitle() {
        click(3);
        // The tab strip is the first child of the sliding-tabs view, and it holds one TextView per
        // section.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Action", "Puzzle", "Racing"), titles);

        strip.getChildAt(2).performClick();
        // The tab click only takes effect once the posted work has run.
        idle();

        assertEquals(2, pager().getCurrentItem());
        assertEquals("Racing", activity.getSupportActionBar().getTitle());
    }

    private void click(int position) {
        // A real row view is passed, and position doubles as id, as the drawer's click listener
        // would receive them.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        idle();
    }

    /** Robolectric draws no frames: run the drawer's slide animation frame by frame. */
    private static void settle(DrawerLayout drawerLayout) {
        // 120 frames of 16 ms each give about 1.9 s of simulated time, longer than the slide
        // should take.
        for (int frame = 0; frame < 120; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // `computeScroll` advances the drawer's drag helper by one step, which real drawing
            // would otherwise do.
            drawerLayout.computeScroll();
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_home_content);
    }

    private ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.viewpager);
    }

    private List<AlertDialog> dataUseDialogs() {
        List<AlertDialog> found = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog
                    && "Data use".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                found.add((AlertDialog) dialog);
            }
        }
        return found;
    }
}
