/*
 * Hosts a game in a full-screen Crosswalk view, configured entirely from intent extras: URL,
 * title, orientation and an online flag. The online flag decides two behaviours: offline games get
 * the requested orientation and a confirm-before-closing back key, while online ones keep the
 * default orientation and back handling. The view's timers and visibility follow the activity's
 * pause, resume and destroy callbacks.
 */
package com.dalbevo.coresuperlauncher.ui.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.ui.util.BaseActionBarActivity;
import com.dalbevo.coresuperlauncher.util.AnalyticsManager;
import com.dalbevo.coresuperlauncher.util.Constants;

import org.xwalk.core.XWalkView;

/**
 * Custom Crosswalk implementation.
 */
public class CrosswalkWebViewActivity extends BaseActionBarActivity {

    // Member fields
    private static final String TAG = CrosswalkWebViewActivity.class.getSimpleName();
    private static final String SCREENVIEW_GAME = "Game";
    private static final String SCREENVIEW_GAME_ONLINE = "Game Online";

    private String mUrl;
    /**
     * Defaults to false, so a launch without the extra is treated as an offline game.
     */
    private boolean mGameOnline = false;
    private XWalkView mXWalkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mUrl = getIntent().getStringExtra(Constants.WEBVIEW_INTENT_URL);
        mGameOnline = getIntent().getBooleanExtra(Constants.WEBVIEW_INTENT_GAME_ONLINE, false);

        if (!mGameOnline) {
            // if it is not game online set activity orientation
            int orientation = getIntent().getIntExtra(Constants.WEBVIEW_INTENT_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setRequestedOrientation(orientation);
        }

        String title = getIntent().getStringExtra(Constants.WEBVIEW_INTENT_TITLE);
        if (title != null) {
            String type = SCREENVIEW_GAME;
            if (mGameOnline) {
                type = SCREENVIEW_GAME_ONLINE;
            }
            // The screen name is the type and title joined by a dash, so an offline game titled
            // Chess gives "Game - Chess"; nothing is sent when the title extra is absent.
            AnalyticsManager.sendScreenView(String.format("%s - %s", type, title));
        }

        setContentView(R.layout.activity_crosswalk_web_view);


        mXWalkView = (XWalkView) findViewById(R.id.activity_crosswalk_web_view);
        // No inline content is passed, so the view loads mUrl itself.
        mXWalkView.load(mUrl, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing timers and signalling hide stops the game running while the activity is not
        // visible; the null check covers a view that was never assigned.
        if (mXWalkView != null) {
            mXWalkView.pauseTimers();
            mXWalkView.onHide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reverses onPause by restarting timers and signalling that the view is shown again.
        if (mXWalkView != null) {
            mXWalkView.resumeTimers();
            mXWalkView.onShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mXWalkView != null) {
            mXWalkView.onDestroy();
        }
    }

    /**
     * For offline games the back key asks for confirmation before closing the game.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;

        // Returning true after showing the dialog consumes back, so the activity stays open until
        // the positive button calls finish; the negative button has no listener and only
        // dismisses.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !(mGameOnline)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(R.string.dialog_closing_game_message);
            // On positive button close current Activity
            alertDialogBuilder.setPositiveButton(R.string.dialog_closing_game_positive_message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    CrosswalkWebViewActivity.this.finish();
                }
            });
            // on negative just dismiss the dialog
            alertDialogBuilder.setNegativeButton(R.string.dialog_closing_game_negative_mesage, null);
            alertDialogBuilder.show();
            consumed = true;
        } else {
            // Online games and all other keys get the default handling, where back closes the
            // activity.
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

}
