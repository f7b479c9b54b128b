/*
 * Binds a list of games to grid cells that each show a game's promo image. getView reuses a
 * recycled cell through a ViewHolder kept in the view's tag, and lets Picasso load the image with
 * a placeholder shown while it loads or when the path is rejected. The list is kept by reference,
 * so a caller that changes it in place and then calls notifyDataSetChanged refreshes the grid
 * without a new adapter.
 */
package com.dalbevo.coresuperlauncher.ui.game;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.data.domain.Game;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GamesSectionGridViewAdapter extends BaseAdapter {

    private static final String TAG = GamesSectionGridViewAdapter.class.getSimpleName();
    private final List<Game> mGames;

    public GamesSectionGridViewAdapter(List<Game> games) {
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
        // The position doubles as the id, so an id names a slot in the list, not a particular
        // game.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        final Context context = parent.getContext();
        ViewHolder holder;

        // Only a fresh cell is inflated and searched for its ImageView; a recycled cell brings its
        // holder back through the tag.
        if (rowView == null) {
            // Getting the layout inflater from the parent
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Defining the rowView
            rowView = layoutInflater.inflate(R.layout.row_grid_view_adapter_games, parent, false);
            // Creating the holder cache mechanism
            holder = new ViewHolder();
            holder.image = (ImageView) rowView.findViewById(R.id.online_game_image);
            // Setting it as the object for the view
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();

        }

        Game game = mGames.get(position);

        try {

            try {
                // Loading into the holder's ImageView lets Picasso replace a request still pending
                // on a recycled cell, so an image for an earlier position does not land on this
                // one.
                Picasso.with(context)
                        .load(game.getImagePromo())
                        .placeholder(R.drawable.placeholder_game)
                        .into(holder.image);
            } catch (IllegalArgumentException exception) {
                // An image path that Picasso rejects is logged, and the row shows the placeholder
                // instead of a recycled row's image.
                Log.e(TAG, "Illegal argument exception, when loading image from game : " + game);
                Picasso.with(context).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.placeholder_game);
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e(TAG, "Not able to fetch the promo image");
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "Not able to fetch the promo image");

        }

        return rowView;
    }

    /**
     * Holds the single view each cell needs, so findViewById runs once per inflated cell rather
     * than on every bind.
     */
    private class ViewHolder {

        ImageView image;
    }
}
