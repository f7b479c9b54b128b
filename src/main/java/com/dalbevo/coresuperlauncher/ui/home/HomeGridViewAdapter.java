/*
 * Fills a grid with one image per bundled game and looks up each image by the drawable name that
 * its GameBundle carries. Rows are recycled through a ViewHolder stored in each row's tag, so each
 * position only needs its image set again.
 */
package com.dalbevo.coresuperlauncher.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.data.domain.GameBundle;

import java.util.List;

/**
 * Shows the bundled drawable of each recommended game, in list order.
 */
public class HomeGridViewAdapter<T> extends BaseAdapter {

    private final List<GameBundle> mGames;

    public HomeGridViewAdapter(List<GameBundle> games) {
        super();
        mGames = games;
    }

    @Override
    public int getCount() {
        return mGames.size();
    }

    @Override
    public Object getItem(int position) {
        return mGames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        Context context = parent.getContext();

        // A row is inflated only when the grid offers none to reuse. Its holder is stored as the
        // tag so later calls skip findViewById.
        if (row == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.row_grid_view_adapter_home, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView) row.findViewById(R.id.home_game_image);
            row.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) row.getTag();

        // The drawable is named in games.json
        GameBundle game = mGames.get(position);
        // getIdentifier turns the name into a resource id at run time and returns 0 when no
        // drawable has that name. For example, the name "ninja_run" resolves to
        // R.drawable.ninja_run.
        int drawableId = context.getResources().getIdentifier(game.getDrawable(), "drawable", context.getPackageName());
        holder.image.setImageResource(drawableId);

        return row;
    }

    private class ViewHolder
    {
        ImageView image;
    }
}
