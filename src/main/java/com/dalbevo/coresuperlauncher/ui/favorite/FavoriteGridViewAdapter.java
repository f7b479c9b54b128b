package com.dalbevo.coresuperlauncher.ui.favorite;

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

/**
 * Grid adapter over a list of Game objects that shows each game's promo image. Rows are recycled
 * through a ViewHolder kept in the view tag, and Picasso loads each image behind a placeholder.
 * The list is held by reference, so changes made by the owner appear after notifyDataSetChanged.
 */
public class FavoriteGridViewAdapter<T> extends BaseAdapter {

    private static final String TAG = FavoriteGridViewAdapter.class.getSimpleName();
    private final List<Game> mFavorites;

    public FavoriteGridViewAdapter(List<Game> favorites) {
        super();
        mFavorites = favorites;
    }

    @Override
    public int getCount() {
        return mFavorites.size();
    }

    @Override
    public Object getItem(int position) {
        return mFavorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier game is removed.
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Get context from parent
        Context context = parent.getContext();

        // Initialize the row data
        if (row == null) {
            // A row is inflated only when no recycled one is offered, and its holder caches the
            // ImageView so later calls skip findViewById.
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.row_grid_view_adapter_favorites, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.image = (ImageView) row.findViewById(R.id.favorite_game_image);
            row.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) row.getTag();

        // Load image content
        Game favoriteGame = mFavorites.get(position);
        // Failures while loading the image are logged. The row is still returned; a rejected path
        // shows the placeholder instead of a recycled row's image.
        try {
            try {
                // Calling into() on a reused ImageView replaces any earlier request for that view,
                // so a recycled row does not keep the previous game's image.
                Picasso.with(context).load(favoriteGame.getImagePromo()).placeholder(R.drawable.placeholder_game).into(holder.image);
            } catch (IllegalArgumentException iae) {
                Log.e(TAG, "Illegal argument exception, when loading image from game : " + favoriteGame);
                Picasso.with(context).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.placeholder_game);
            }
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            // ArrayIndexOutOfBoundsException is a subclass of IndexOutOfBoundsException, so it has
            // to be caught first; both are logged the same way and the row is still returned.
            Log.e(TAG, "Not able to fetch the promo image");
        } catch(IndexOutOfBoundsException ioobe) {
            Log.e(TAG, "Not able to fetch the promo image");
        }

        return row;
    }

    private class ViewHolder
    {
        ImageView image;
    }
}
