package com.dalbevo.coresuperlauncher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ListView;

import com.dalbevo.coresuperlauncher.AppState;
import com.dalbevo.coresuperlauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void startShowsToolbarDrawerAndRecommendedGamesAndSchedulesRefresh() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar);
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        assertEquals(8, drawer.getAdapter().getCount());
        GridView games = (GridView) activity.findViewById(R.id.home_grid_view);
        assertEquals(3, games.getAdapter().getCount());

        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
    }
}
