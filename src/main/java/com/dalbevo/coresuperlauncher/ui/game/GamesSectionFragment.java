package com.dalbevo.coresuperlauncher.ui.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalbevo.coresuperlauncher.Config;
import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.data.FavoriteRepository;
import com.dalbevo.coresuperlauncher.data.GameRepository;
import com.dalbevo.coresuperlauncher.data.domain.Favorite;
import com.dalbevo.coresuperlauncher.data.domain.Game;
import com.dalbevo.coresuperlauncher.service.SectionDownloadService;
import com.dalbevo.coresuperlauncher.ui.util.BaseFragment;
import com.dalbevo.coresuperlauncher.ui.webview.CrosswalkWebViewActivity;
import com.dalbevo.coresuperlauncher.util.AnalyticsManager;
import com.dalbevo.coresuperlauncher.util.Constants;
import com.dalbevo.coresuperlauncher.util.DialogInternetConnection;
import com.dalbevo.coresuperlauncher.util.NetworkUtils;
import com.dalbevo.coresuperlauncher.util.PrefUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Shows one tab's grid of games for a section. Cached games from the repository appear at once,
 * and SectionDownloadService refreshes them when the stored timestamp is missing or stale.
 */
public class GamesSectionFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String ARG_SECTION_KEY = "ARG_SECTION_KEY";
    private static final String ARG_SECTION_URL = "ARG_SECTION_URL";
    private static final String TAG = GamesSectionFragment.class.getSimpleName();
    private GamesSectionGridViewAdapter mGamesSectionGridViewAdapter;
    private ProgressBar mProgressBar;
    private LinearLayout mLinearLayoutErrorLoading;
    private String mSectionKey;
    private String mSectionUrl;
    private GridView mGridView;
    private List<Game> mGames;

    @Inject
    GameRepository mGameRepository;
    @Inject FavoriteRepository mFavoriteRepository;

    /**
     * Key and URL travel as fragment arguments and are read back in onActivityCreated, not here.
     */
    public static GamesSectionFragment newInstance(String key, String url) {
        GamesSectionFragment fragment = new GamesSectionFragment();

        Bundle args = new Bundle();
        args.putString(ARG_SECTION_KEY, key);
        args.putString(ARG_SECTION_URL, url);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys as the arguments, so onActivityCreated can read either source
        // the same way.
        outState.putString(ARG_SECTION_KEY, mSectionKey);
        outState.putString(ARG_SECTION_URL, mSectionUrl);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_games_section, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Adding in the layout the components for footer in case of error while loading
        mLinearLayoutErrorLoading = (LinearLayout) view.findViewById(R.id.fragmentOnlineFrameLayoutErrorLoading);
        mLinearLayoutErrorLoading.setOnClickListener(this);

        // Progress bar shown while the content is loading
        mProgressBar = (ProgressBar) view.findViewById(R.id.fragmentOnlineProgressBar);

        mGridView = (GridView) view.findViewById(R.id.fragmentOnlineGridView);
        mGridView.setOnItemClickListener(this);
        registerForContextMenu(mGridView);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Get arguments from the saved state or from the fragment arguments
        if (savedInstanceState != null) {
            // Saved state takes precedence over the arguments. If neither exists, key and URL stay
            // null and findBySection receives null.
            mSectionKey = savedInstanceState.getString(ARG_SECTION_KEY);
            mSectionUrl = savedInstanceState.getString(ARG_SECTION_URL);
        } else if (getArguments() != null) {
            mSectionKey = getArguments().getString(ARG_SECTION_KEY);
            mSectionUrl = getArguments().getString(ARG_SECTION_URL);
        }

        // This list is shared with the grid adapter. The handler refills it in place, so it must
        // not be replaced by a new list.
        mGames = mGameRepository.findBySection(mSectionKey);

        mGamesSectionGridViewAdapter = new GamesSectionGridViewAdapter(mGames);
        mGridView.setAdapter(mGamesSectionGridViewAdapter);
        // With no cached games the progress bar stays visible until the download service reports
        // back, or, offline, until the retry footer replaces it below.
        if (mGames.size() > 0) {
            mProgressBar.setVisibility(View.GONE);
        }

        // Check if there is no internet connection while the user come back to the app
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // Offline, the toast is shown, cached games stay visible and no download is started.
            // With no cached games the retry footer replaces the progress bar.
            Toast.makeText(getActivity(), R.string.toast_message_no_internet_connection, Toast.LENGTH_LONG).show();
            if (mGames.isEmpty()) {
                mProgressBar.setVisibility(View.GONE);
                mLinearLayoutErrorLoading.setVisibility(View.VISIBLE);
            }
        } else {
            // Download online game content
            checkIfShouldRunSectionDownloadService();
        }

    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = info.position;
        Game game = mGames.get(position);
        menu.setHeaderTitle(game.getName());
        AnalyticsManager.sendEvent("action_view", "games_context_menu", game.getName());
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.games_floating_menu, menu);
    }

    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        // Every tab fragment in the pager receives context item selections. Only the visible one
        // handles it, and the others return false so the event passes on.
        if (getUserVisibleHint()) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            Game game = mGames.get(info.position);
            switch (item.getItemId()) {
                case R.id.games_floating_menu_add_favorites:
                    AnalyticsManager.sendEvent("action_interaction", "games_add_to_favorites", game.getName());
                    // Sets the hash value for the favorite
                    Favorite favorite = new Favorite();
                    // A favorite is identified only by the game's hash.
                    favorite.setHash(game.getHash());
                    // Persists the new record
                    mFavoriteRepository.add(favorite);
                    Toast.makeText(getActivity(), R.string.toast_message_added_favorites, Toast.LENGTH_SHORT).show();
                    break;

                case R.id.games_floating_menu_share:
                    AnalyticsManager.sendEvent("action_social", "games_share", game.getName());
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Share text is the localized message, a space, then the game URL.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s %s", getActivity().getString(R.string.share_game_message), game.getUrl()));
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                    break;
            }
            // Only the visible fragment handles the context menu selection
            handled = true;
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragmentOnlineFrameLayoutErrorLoading: {
                // The error footer works as a retry button. Offline it only shows a toast and the
                // footer stays visible.
                if (!NetworkUtils.isNetworkAvailable(v.getContext())) {

                    Toast.makeText(getActivity(), R.string.toast_message_no_internet_connection, Toast.LENGTH_LONG).show();

                } else {
                    // Progress bar is visible
                    mProgressBar.setVisibility(View.VISIBLE);
                    // Error loading gone
                    mLinearLayoutErrorLoading.setVisibility(View.GONE);
                    // Download online game content
                    runSectionDownloadService();
                }
                break;
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Offline taps open a dialog instead of the game.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            DialogInternetConnection.showDialog(view.getContext());
        } else {
            Game game = mGames.get(position);
            // Checking if the game is fetched correctly
            if (game == null) {
                Log.e(TAG, "onItemClick is fetching invalid game");
            } else {
                // Get the name of the selected game
                // Get the url of the selected game
                String name = game.getName();
                // The appended parameters start with '&', so the game URL is expected to already
                // carry a query string.
                String url = String.format("%s%s", game.getUrl(),
                        Constants.GAME_ONLINE_UTM_SOURCE);
                // Send this selection to Google Analytics
                AnalyticsManager.sendEvent("action_view", "top_games_navigation", name);
                // Creating the proper intent to open the game
                Intent i = new Intent(view.getContext(), CrosswalkWebViewActivity.class);

                // The extra keys are the Constants that CrosswalkWebViewActivity reads.
                i.putExtra(Constants.WEBVIEW_INTENT_TITLE, name);
                i.putExtra(Constants.WEBVIEW_INTENT_URL, url);
                i.putExtra(Constants.WEBVIEW_INTENT_GAME_ONLINE, true);
                startActivity(i);
            }
        }
    }

    /**
     * Refreshes when no usable timestamp is stored or when the last update is older than the
     * refresh interval.
     */
    private void checkIfShouldRunSectionDownloadService() {
        // Gets the last update timestamp of the section from the shared preferences
        Long timestamp = 0l;
        try {
            // Long.parseLong throws NumberFormatException for null or non-numeric text. In that
            // case timestamp stays 0 and a download is forced.
            timestamp = Long.parseLong(PrefUtils.get(getActivity(), mSectionKey));
        } catch (NumberFormatException e) {
            Log.i(TAG, "Something went wrong converting the section " + mSectionKey + " timestamp value. Forcing refresh");
        }
        if (timestamp == 0l) { // No stored timestamp, the content has to be downloaded
            // Calls the Service Intent to update the resources
            Log.i(TAG, "Running the SectionDownloadService...");
            runSectionDownloadService();
        } else {
            // Check the interval and if the value is bigger then the refresh interval then run the Intent
            Long currentTimestamp = System.currentTimeMillis();
            // The comparison is strictly greater. For example, with an interval of 3600000 ms,
            // exactly 3600000 ms since the last update does not refresh, but 3600001 ms does.
            if (currentTimestamp - timestamp > Config.intervalOfRefreshContent) {
                Log.i(TAG, "The interval is bigger then " + Config.intervalOfRefreshContent + " so let's refresh the content");
                runSectionDownloadService();
            }
        }
    }

    /**
     * Creates and executes an Intent of the Section Download Service.
     */
    private void runSectionDownloadService() {
        // Creates the intent to call the section download service
        Intent sectionDownload = new Intent(getActivity(), SectionDownloadService.class);
        sectionDownload.putExtra(SectionDownloadService.EXTRA_KEY, mSectionKey);
        sectionDownload.putExtra(SectionDownloadService.EXTRA_URL, mSectionUrl);
        // The Messenger wraps the handler so the service can post its result back to this
        // fragment.
        sectionDownload.putExtra(SectionDownloadService.EXTRA_MESSENGER, new Messenger(handler));
        getActivity().startService(sectionDownload);
    }

    /**
     * Handler that is attached with the SectionDownloadService to receive messages when the service has it's execution
     * completed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            // First stop the progress bar
            mProgressBar.setVisibility(View.GONE);
            // RESULT_CANCELED means failure and the current list is kept. Any other value reloads
            // the section from the repository.
            if (message.arg1 == Activity.RESULT_CANCELED) {
                Log.e(TAG, "The SectionDownloadService return an error message...");
            } else {
                Log.i(TAG, "The section game library was successfull updated...");
                // Refilled in place because the adapter holds this same list, and
                // notifyDataSetChanged then redraws it.
                mGames.clear();
                mGames.addAll(mGameRepository.findBySection(mSectionKey));
                mGamesSectionGridViewAdapter.notifyDataSetChanged();
            }
            // Only if there is no online game will show the error on the screen
            if (mGames.isEmpty()) {
                // Show the error screen to allow user to reload
                mLinearLayoutErrorLoading.setVisibility(View.VISIBLE);
            }
        }
    };
}
