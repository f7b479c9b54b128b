/*
 * Builds the drawer's entry list and handles clicks on it. onCreateView fills mEntries in a fixed
 * order: two items, a "Top Games" header, one section per game section from resources, an
 * unlabeled divider and then Settings. The adapter is built on this same list, so a click position
 * indexes mEntries directly. A click closes the drawer, sets the action bar title, sends an
 * analytics event and swaps in the entry's fragment; for game sections it also derives the tab
 * index from the position.
 */
package com.dalbevo.coresuperlauncher.ui.drawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.data.domain.Section;
import com.dalbevo.coresuperlauncher.ui.favorite.FavoriteFragment;
import com.dalbevo.coresuperlauncher.ui.game.GamesFragment;
import com.dalbevo.coresuperlauncher.ui.home.HomeFragment;
import com.dalbevo.coresuperlauncher.ui.settings.SettingsFragment;
import com.dalbevo.coresuperlauncher.util.AnalyticsManager;
import com.dalbevo.coresuperlauncher.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = NavigationDrawerFragment.class.getSimpleName();

    /**
     * Entry order sets click positions, and the offset of 3 in onItemClick counts the three
     * entries added before the game sections.
     */
    private List<NavigationDrawerEntry> mEntries;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        // Recommended games
        mEntries = new ArrayList<NavigationDrawerEntry>();
        mEntries.add(new NavigationDrawerEntryItem(
                getString(R.string.navigation_drawer_recommended_games),
                "recommended_navigation",
                HomeFragment.newInstance()
        ));

        // Favorites
        mEntries.add(new NavigationDrawerEntryItem(
                getString(R.string.navigation_drawer_my_games),
                "my_games_navigation",
                FavoriteFragment.newInstance()
        ));

        // Top Games
        mEntries.add(new NavigationDrawerEntryHeader(getString(R.string.navigation_drawer_top_games)));
        // Each section gets its own GamesFragment instance, and its title becomes both the row
        // text and the analytics label.
        List<Section> menu = ResourceUtils.getGameSections(getActivity().getApplicationContext());
        for (Section gameSection : menu) {
            mEntries.add(new NavigationDrawerEntrySection(
                    gameSection.getTitle(),
                    "top_games_navigation",
                    GamesFragment.newInstance()
            ));
        }

        // Settings
        mEntries.add(new NavigationDrawerEntryHeader(null));
        mEntries.add(new NavigationDrawerEntryItem(
                getString(R.string.action_settings),
                "settings_navigation",
                SettingsFragment.newInstance()
        ));

        NavigationDrawerAdapter adapter = new NavigationDrawerAdapter(inflater.getContext(), mEntries);
        ListView drawerListView = (ListView) view.findViewById(R.id.drawer_list);
        drawerListView.setAdapter(adapter);
        drawerListView.setOnItemClickListener(this);
        // Marks position 0, the recommended games item, as the checked row.
        drawerListView.setItemChecked(0, true);
        drawerListView.setSelection(0);

        return view;
    }

    /** Called when a drawer item is selected **/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Close the drawer
        DrawerLayout drawerLayout = (DrawerLayout) getView().getParent();
        // The fragment's root view must be a direct child of a DrawerLayout, because it is closed
        // here as the drawer view.
        drawerLayout.closeDrawer(getView());

        // Change the action bar title
        NavigationDrawerEntry navDrawerEntry = mEntries.get(position);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(navDrawerEntry.getTitle());

        // Track the fragment load
        String action = navDrawerEntry.getAnalyticsEvent();
        String label = null;

        // Only section rows carry this action, so the label is the section title and other entries
        // send a null label.
        if(action.equals("top_games_navigation")) {
            label = navDrawerEntry.getTitle();
        }
        AnalyticsManager.sendEvent("action_interaction", action, label);

        // Show the Fragment View
        Fragment fragment = navDrawerEntry.getFragment();
        // commit() schedules the replace instead of running it at once, so the target fragment's
        // view may not exist yet when the lines below run.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.activity_home_content, fragment, fragment.getTag());
        fragmentTransaction.commit();

        // Define the tab index for games fragment
        if(fragment instanceof GamesFragment) {
            // Calculate the position of the current fragment and configure it
            int fragmentPosition = position - 3;
            ((GamesFragment) fragment).mArgTabIndex = fragmentPosition;

            // The index is always stored in mArgTabIndex, but the pager is moved directly only
            // when its view already exists. Example: the first section sits at position 3, giving
            // tab index 0; the second, at position 4, gives 1.
            if(((GamesFragment) fragment).mViewPager != null) {
                ((GamesFragment) fragment).mViewPager.setCurrentItem(fragmentPosition);
            }
        }
    }
}
