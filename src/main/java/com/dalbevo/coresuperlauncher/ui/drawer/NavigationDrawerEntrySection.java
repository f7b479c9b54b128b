/*
 * Clickable drawer row for one game section. It behaves like the plain item but is rendered with
 * the section layout and its own text view.
 */
package com.dalbevo.coresuperlauncher.ui.drawer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevo.coresuperlauncher.R;

public class NavigationDrawerEntrySection extends NavigationDrawerEntry {
    private static final String TAG = NavigationDrawerEntrySection.class.getSimpleName();

    private final Fragment mFragment;

    /**
     * The drawer fragment sends analytics as the click action and, because this action is the
     * top-games one, uses this entry's title as the event label. getFragment returns the fragment
     * unchanged.
     */
    public NavigationDrawerEntrySection(String title, String analytics, Fragment fragment) {
        mTitle = title;
        mAnalyticsEvent = analytics;
        mFragment = fragment;
    }

    @Override
    public View getView(View convertView, ViewGroup container) {
        Context context = container.getContext();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.navigation_drawer_entry_section, null);
        TextView sectionTextView = (TextView) layout.findViewById(R.id.entry_section_text);
        sectionTextView.setText(mTitle);

        return layout;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Fragment getFragment() {
        return mFragment;
    }
}
