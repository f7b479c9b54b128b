package com.dalbevo.coresuperlauncher.ui.game;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.data.domain.Section;
import com.dalbevo.coresuperlauncher.ui.util.SlidingTabLayout;
import com.dalbevo.coresuperlauncher.util.AnalyticsManager;
import com.dalbevo.coresuperlauncher.util.DialogInternetConsumption;
import com.dalbevo.coresuperlauncher.util.PrefUtils;
import com.dalbevo.coresuperlauncher.util.ResourceUtils;

import java.util.List;

public class GamesFragment extends Fragment implements SlidingTabLayout.ViewPagerListener {

    private static final String TAG = GamesFragment.class.getSimpleName();
    private static GamesFragment instance = null;
    public int mArgTabIndex = 0;
    public ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;

    public GamesFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the same cached fragment on every call after the first, so fields set on it persist
     * between callers.
     */
    public static GamesFragment newInstance() {
        if (instance == null) {
            instance = new GamesFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment and its fields, including mArgTabIndex, survive configuration changes. Only
        // the views are rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_games, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // This one fragment is shown again after being removed: its saved pager position must not
        // override the tab asked for in mArgTabIndex, which follows the selected tab instead.
        mViewPager.setSaveFromParentEnabled(false);
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (PrefUtils.showInternetConsumptionDialog(getActivity())) {
            DialogInternetConsumption.showDialog(getActivity());
        }

        // Getting the game sections to show as tabs
        final List<Section> sections = ResourceUtils.getGameSections(getActivity().getApplicationContext());
        // Set up the ViewPager with the sections
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), sections));
        // The page listener is registered only afterwards, so this initial selection does not
        // reach onPageSelected.
        mViewPager.setCurrentItem(mArgTabIndex);
        // Set the ViewPager into the SlidingTabLayout
        mSlidingTabLayout.setViewPager(mViewPager);

        // Listen to page selections
        mSlidingTabLayout.setViewPagerListener(this);

        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab gets a white indicator regardless of position.
                return Color.WHITE;
            }
        });

        // Send screen view to analytics only when it is the first index (default argument)
        if (mArgTabIndex == 0) {
            // Only tab 0 sends its screen view here. Other starting tabs send nothing until a page
            // is selected.
            final String tabSelected = "Tab - " + mViewPager.getAdapter().getPageTitle(mArgTabIndex);
            AnalyticsManager.sendScreenView(tabSelected);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached instance outlives its views: drop them, so it keeps no destroyed activity.
        mViewPager = null;
        mSlidingTabLayout = null;
    }

    @Override
    public void onPageSelected(final int position) {
        mArgTabIndex = position;
        // Send analytics.
        final String title = (String) mViewPager.getAdapter().getPageTitle(position);
        final String tabSelected = "Tab - " + title;
        AnalyticsManager.sendScreenView(tabSelected);
        // Set the title
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        // getActivity() is null once the fragment is detached, so the title update is skipped
        // then.
        if (activity != null) {
            activity.getSupportActionBar().setTitle(title);

        }
    }

}
