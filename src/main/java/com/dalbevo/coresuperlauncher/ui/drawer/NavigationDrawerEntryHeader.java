/*
 * Divider row in the drawer that shows a text label, reports itself as disabled and has no
 * fragment.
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

/** Section divider for the Navigation Drawer Menu items **/
public class NavigationDrawerEntryHeader extends NavigationDrawerEntry {
    @SuppressWarnings("unused")
    private static final String TAG = NavigationDrawerEntryHeader.class.getSimpleName();
    private final String mText;

    /**
     * Only the display text is stored, so mTitle and mAnalyticsEvent stay null and getTitle and
     * getAnalyticsEvent return null for headers. The text may itself be null, as for the unlabeled
     * divider before Settings.
     */
    public NavigationDrawerEntryHeader(String headerText) {
        mText = headerText;
    }

    @Override
    public View getView(View convertView, ViewGroup container) {
        Context context = container.getContext();
        // A new layout is inflated on every call, with no parent, and convertView is not reused.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.navigation_drawer_entry_header, null);
        TextView headerTextView = (TextView) layout.findViewById(R.id.entry_header_text);
        headerTextView.setText(mText);

        return layout;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }
}
