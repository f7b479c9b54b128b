/*
 * Feeds the game sections to a ViewPager: each position maps to one section, which gives that tab
 * its title and a GamesSectionFragment built from the section's key and URL.
 */
package com.dalbevo.coresuperlauncher.ui.game;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalbevo.coresuperlauncher.data.domain.Section;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Section> mSections;

    public ViewPagerAdapter(FragmentManager fm, List<Section> sections) {
        super(fm);
        mSections = sections;
    }

    // Returns the correct section page
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for the position
        // yet, so each section's fragment is created once and then reused.
        final Section section = mSections.get(position);
        return GamesSectionFragment.newInstance(section.getKey(), section.getUrl());
    }

    // Return the tabs titles
    @Override
    public CharSequence getPageTitle(int position) {
        final Section section = mSections.get(position);
        return section.getTitle();
    }

    @Override
    public int getCount() {
        return mSections.size();
    }

}
