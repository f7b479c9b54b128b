/*
 * Abstract model of one navigation drawer row: subclasses render its view, report whether it is
 * enabled, and supply the fragment and analytics action used when clicked.
 */
package com.dalbevo.coresuperlauncher.ui.drawer;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

public abstract class NavigationDrawerEntry {
    protected String mTitle;
    protected String mAnalyticsEvent;

    public abstract View getView(View convertView, ViewGroup container);
    public abstract Fragment getFragment();
    public abstract boolean isEnabled();

    public String getTitle() {
        return mTitle;
    }

    public String getAnalyticsEvent() {
        return mAnalyticsEvent;
    }
}
