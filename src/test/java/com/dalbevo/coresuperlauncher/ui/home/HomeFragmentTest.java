/*
 * Checks the start screen of HomeActivity: its grid of bundled games, the intent a tap starts, the
 * drawable each cell shows, and a "Games installed" dialog that comes back at each launch until
 * its OK is pressed. Each test builds fresh activities with setup() and reads what Robolectric's
 * shadows recorded.
 */
package com.dalbevo.coresuperlauncher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalbevo.coresuperlauncher.AppState;
import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.ui.HomeActivity;
import com.dalbevo.coresuperlauncher.ui.webview.CrosswalkWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The recommended games HomeActivity shows at start. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    /**
     * Builds a new activity for each call and taps with no row view, passing the position as the
     * id too; returns the next started activity, or null if the tap started none.
     */
    private static Intent tapGame(int position) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.home_grid_view);
        grid.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tappingAGameOpensItsBundledAssetOffline() {
        Intent intent = tapGame(0);

        assertEquals(CrosswalkWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Position 0 opens an android_asset file URL, so the game loads from the app's own assets.
        assertEquals("file:///android_asset/games/block_stack/index.html", intent.getStringExtra("webview.intent.url"));
        assertEquals("Block Stack", intent.getStringExtra("webview.intent.title"));
        // The default of -1 makes the check fail when the orientation extra is missing.
        assertEquals(1, intent.getIntExtra("webview.intent.orientation", -1));
        // The default of true makes the check fail when the online extra is missing.
        assertFalse(intent.getBooleanExtra("webview.intent.game.online", true));
    }

    @Test
    public void eachGameShowsItsDrawable() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.home_grid_view);

        // The cell for position 1 is built from the adapter and its drawable is checked by the
        // resource it was created from.
        ImageView image = (ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.home_game_image);

        assertEquals(R.drawable.game_road_race, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void gamesInstalledDialogShowsUntilItsOkIsPressed() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Games installed", shadowOf(first).getTitle().toString());

        // dismissed without OK: shows again at the next launch
        first.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // A second launch after a cancel shows a different dialog object.
        Robolectric.buildActivity(HomeActivity.class).setup();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);

        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // After OK, a third launch shows no new dialog, so the latest one is still the second.
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
    }
}
