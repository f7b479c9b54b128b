/*
 * Lists the bundled games in a grid and opens a tapped game in CrosswalkWebViewActivity. onCreate
 * parses the raw games JSON into mGames, onViewCreated captures the grid, and onActivityCreated
 * binds an adapter over mGames, relying on the fragment lifecycle running these in that order.
 * onItemClick then indexes the same mGames list with the grid position, so the adapter and click
 * handling must share that list.
 */
package com.dalbevo.coresuperlauncher.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.data.domain.GameBundle;
import com.dalbevo.coresuperlauncher.data.json.GameBundleDeserializer;
import com.dalbevo.coresuperlauncher.ui.webview.CrosswalkWebViewActivity;
import com.dalbevo.coresuperlauncher.util.AnalyticsManager;
import com.dalbevo.coresuperlauncher.util.DialogGamesInstalled;
import com.dalbevo.coresuperlauncher.util.PrefUtils;
import com.dalbevo.coresuperlauncher.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import static com.dalbevo.coresuperlauncher.util.Constants.WEBVIEW_INTENT_GAME_ONLINE;
import static com.dalbevo.coresuperlauncher.util.Constants.WEBVIEW_INTENT_ORIENTATION;
import static com.dalbevo.coresuperlauncher.util.Constants.WEBVIEW_INTENT_TITLE;
import static com.dalbevo.coresuperlauncher.util.Constants.WEBVIEW_INTENT_URL;

/**
 * Fragment that renders the Grid with recommended games.
 */
public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener {

    // Member fields
    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Assigned in onViewCreated; it is null before the fragment's view exists.
     */
    private GridView mGridView;
    /**
     * Parsed once per onCreate; a fixed-size list backed by the parsed array, so adding to or
     * removing from it throws.
     */
    private List<GameBundle> mGames;

    /**
     * Return new fragment instance
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // show games installed dialog until the user has confirmed it
        if (PrefUtils.showGamesInstalledDialog(getActivity())) {
            // The flag only clears when the dialog's positive button is tapped, so closing the
            // dialog any other way shows it again the next time this fragment is created.
            DialogGamesInstalled.showDialog(getActivity());
        }

        InputStream inputStream = getActivity().getResources().openRawResource(R.raw.games);
        String json = StringUtils.getStringFromInputStream(inputStream);
        // deserialize as array, then wrap it in a list
        GsonBuilder builder = new GsonBuilder();
        // Gson applies the custom deserializer to each element when it parses the GameBundle[]
        // below.
        builder.registerTypeAdapter(GameBundle.class, new GameBundleDeserializer());
        Gson gson = builder.create();
        mGames = Arrays.asList(gson.fromJson(json, GameBundle[].class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // keep a reference to the grid view
        mGridView = (GridView) view.findViewById(R.id.home_grid_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // track screen view
        AnalyticsManager.sendScreenView("recommended_screenview");

        // mGames is already filled here because onCreate precedes onActivityCreated in the
        // fragment lifecycle.
        HomeGridViewAdapter<GameBundle> adapter = new HomeGridViewAdapter<>(mGames);
        // Register on click event
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly to an mGames index because the adapter was built from the
        // same list.
        GameBundle game = mGames.get(position);
        if (game == null) {
            Log.e(TAG, "onItemClick is fetching invalid game");
            return;
        }

        String title = game.getName();
        String url = game.getAsset();
        // The orientation is passed through unchanged, and the web view activity applies it with
        // setRequestedOrientation.
        int orientation = game.getOrientation();

        //track click event
        AnalyticsManager.sendEvent("action_view", "recommended_navigation", title);
        Intent intent = new Intent(getActivity(), CrosswalkWebViewActivity.class);
        intent.putExtra(WEBVIEW_INTENT_TITLE, title);
        intent.putExtra(WEBVIEW_INTENT_URL, url);
        intent.putExtra(WEBVIEW_INTENT_ORIENTATION, orientation);
        // Bundled games are launched as offline, which makes the web view apply the orientation
        // and ask for confirmation before closing on back.
        intent.putExtra(WEBVIEW_INTENT_GAME_ONLINE, false);
        startActivity(intent);
    }

}
