/*
 * Shows the user's favorite games in a grid. onViewCreated wires the grid and the explanation
 * panel. onActivityCreated runs after it, reads all favorites, looks up their games by hash and
 * binds them to the adapter. mFavoriteGames is the list the adapter holds, so removing from it and
 * notifying the adapter updates the grid. A long press opens a menu to remove or share a game, and
 * a tap opens the game in the web view activity when a network is available.
 */
package com.dalbevo.coresuperlauncher.ui.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.data.FavoriteRepository;
import com.dalbevo.coresuperlauncher.data.GameRepository;
import com.dalbevo.coresuperlauncher.data.domain.Favorite;
import com.dalbevo.coresuperlauncher.data.domain.Game;
import com.dalbevo.coresuperlauncher.ui.util.BaseFragment;
import com.dalbevo.coresuperlauncher.ui.webview.CrosswalkWebViewActivity;
import com.dalbevo.coresuperlauncher.util.AnalyticsManager;
import com.dalbevo.coresuperlauncher.util.Constants;
import com.dalbevo.coresuperlauncher.util.DialogInternetConnection;
import com.dalbevo.coresuperlauncher.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FavoriteFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = FavoriteFragment.class.getSimpleName();

    /**
     * Set by the Dagger binding's injectMembers; onActivityCreated reads both, so injection must
     * come first.
     */
    @Inject FavoriteRepository mFavoriteRepository;
    @Inject GameRepository mGameRepository;

    private List<Game> mFavoriteGames;
    private GridView mGridView;
    private FavoriteGridViewAdapter<Game> mFavoriteGridViewAdapter;
    private LinearLayout mExplanationLayout;

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance survives configuration changes, but its view is rebuilt, so onViewCreated
        // and onActivityCreated run again and reload the list.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Connect the widgets
        mGridView = (GridView) view.findViewById(R.id.gridview_favorites);
        mExplanationLayout = (LinearLayout) view.findViewById(R.id.gridview_favorites_information);

        // Register context menu in the widget
        registerForContextMenu(mGridView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnalyticsManager.sendScreenView("my_games_screenview");

        // Game Favorites
        List<Favorite> favorites = mFavoriteRepository.findAll();
        // Favorites hold only game hashes, which are gathered into one array and resolved to Game
        // objects in a single lookup; with no favorites the array is empty.
        List<Long> favoriteHashes = new ArrayList<>();

        for(Favorite favorite : favorites) {
            favoriteHashes.add(favorite.getHash());
        }

        Long[] hashes = favoriteHashes.toArray(new Long[favoriteHashes.size()]);
        mFavoriteGames = mGameRepository.findByHashes(hashes);

        // Hides the instructions when favorites are listed
        if(mFavoriteGames.size() > 0) {
            // The panel is only hidden here; with no favorites it keeps the visibility set by the
            // layout.
            mExplanationLayout.setVisibility(View.GONE);
        }

        // Load it into a grid view
        mFavoriteGridViewAdapter = new FavoriteGridViewAdapter<Game>(mFavoriteGames);
        // The adapter holds mFavoriteGames itself rather than a copy, and the removal code relies
        // on that.
        mGridView.setAdapter(mFavoriteGridViewAdapter);

        // Click listener, open the Game Online
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        // The grid position matches the index in mFavoriteGames because the adapter serves that
        // list in order.
        int position = info.position;
        Game game = mFavoriteGames.get(position);

        menu.setHeaderTitle(game.getName());

        // Track the context menu
        AnalyticsManager.sendEvent("action_view", "favorites_context_menu", game.getName());

        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.favorites_floating_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context item selections are offered to fragments in turn, and returning false while this
        // fragment is not visible lets another one handle the event.
        if (getUserVisibleHint()) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            Game favoriteGame = mFavoriteGames.get(info.position);

            int id = item.getItemId();
            if (id == R.id.favorites_floating_menu_remove) {
                // Track
                AnalyticsManager.sendEvent("action_interaction", "favorites_remove_from_favorites", favoriteGame.getName());

                // Remove from favorites
                Favorite favorite = new Favorite();
                // A Favorite carrying only the game's hash is passed to the repository for
                // removal.
                favorite.setHash(favoriteGame.getHash());
                mFavoriteRepository.remove(favorite);

                // Refresh UI
                mFavoriteGames.remove(favoriteGame);
                // Removing from the shared list and then notifying the adapter refreshes the grid;
                // remove(Object) drops the first element equal to favoriteGame.
                mFavoriteGridViewAdapter.notifyDataSetChanged();

                // Show the hint text, if the new list has 0 elements
                if (mFavoriteGames.size() == 0) {
                    // Shows the instructions again once the last favorite is gone, the reverse of
                    // the hide in onActivityCreated.
                    mExplanationLayout.setVisibility(View.VISIBLE);
                }

                Toast.makeText(getActivity(), R.string.toast_message_removed_favorites, Toast.LENGTH_SHORT).show();
            } else if (id == R.id.favorites_floating_menu_share) {
                AnalyticsManager.sendEvent("action_social", "favorites_share", favoriteGame.getName());

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the message string, a space, then the game URL.
                sendIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s %s", getActivity().getString(R.string.share_game_message), favoriteGame.getUrl()));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
            // Returns true, marking the event as handled, even when the item id matches neither
            // action.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no network a dialog is shown and nothing is launched.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            DialogInternetConnection.showDialog(view.getContext());
        } else {
            Game game = mFavoriteGames.get(position);

            if(game == null) {
                Log.e(TAG, "onItemClick is fetching invalid game");
            } else {
                String titleGame = game.getName();
                // The UTM constant is appended to the game URL exactly as it is, with nothing
                // inserted between them.
                String urlGame = String.format("%s%s", game.getUrl(),
                        Constants.GAME_ONLINE_UTM_SOURCE);

                // Track the click in the favorite fragment
                AnalyticsManager.sendEvent("action_view", "my_games_navigation", titleGame);

                // Launch the game online
                Intent intent = new Intent(view.getContext(), CrosswalkWebViewActivity.class);
                intent.putExtra(Constants.WEBVIEW_INTENT_TITLE, titleGame);
                intent.putExtra(Constants.WEBVIEW_INTENT_URL, urlGame);
                intent.putExtra(Constants.WEBVIEW_INTENT_GAME_ONLINE, true);
                startActivity(intent);
            }
        }
    }
}
