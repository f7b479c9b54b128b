/*
 * Feeds a ListView with drawer entries and leaves each row's view and clickability to the entry
 * itself. The list is kept as given.
 */
package com.dalbevo.coresuperlauncher.ui.drawer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of the navigation drawer: each entry draws its own view, and entries that are not enabled
 * (headers) can't be clicked.
 */
public class NavigationDrawerAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<NavigationDrawerEntry> mEntries;

    public NavigationDrawerAdapter(Context context, List<NavigationDrawerEntry> entries) {
        mContext = context;
        mEntries = entries;
    }

    @Override
    public int getCount() {
        return mEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the id, so an id stays stable only while the list keeps its order.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView call isEnabled for each row, so header entries can
        // refuse clicks and selection.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return mEntries.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The convertView may come from any other entry's row, because the adapter reports a
        // single view type; each entry must handle whatever view it is given.
        return mEntries.get(position).getView(convertView, parent);
    }
}
