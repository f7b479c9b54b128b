/*
 * Clickable drawer row that shows its title in the simple entry layout and returns the fragment it
 * was built with.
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

public class NavigationDrawerEntryItem extends NavigationDrawerEntry {
    private static final String TAG = NavigationDrawerEntryItem.class.getSimpleName();
    private final Fragment mFragment;

    /**
     * The caller creates the fragment once and it is kept, so each click on this row gets the same
     * object.
     */
    public NavigationDrawerEntryItem(String title, String analytics, Fragment fragment) {
        mTitle = title;
        mAnalyticsEvent = analytics;
        mFragment = fragment;
    }

    @Override
    public View getView(View convertView, ViewGroup container) {
        Context context = container.getContext();
        // A new row is inflated on every call, with no parent; convertView is not reused.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.navigation_drawer_entry_item, null);
        TextView itemTextView = (TextView) layout.findViewById(R.id.entry_simple_text);
        itemTextView.setText(mTitle);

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
