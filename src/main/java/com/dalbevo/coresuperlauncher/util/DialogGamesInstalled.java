/*
 * Shows a one-button notice whose positive button records in preferences that the games-installed
 * notice was acknowledged, then dismisses it.
 */
package com.dalbevo.coresuperlauncher.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalbevo.coresuperlauncher.R;

/**
 * Display Dialog
 */
public class DialogGamesInstalled {

    public static void showDialog(final Context context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // Set Title and Message
        alertDialogBuilder.setTitle(R.string.dialog_games_installed_title);
        alertDialogBuilder.setMessage(R.string.dialog_games_installed_message);
        alertDialogBuilder.setPositiveButton(R.string.dialog_games_installed_positive_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Only this button clears the flag, so HomeFragment, which checks it first, shows
                // the notice again after any other dismissal.
                PrefUtils.hideGamesInstalledDialog(context);
                dialog.dismiss();
            }
        });
        // Build and show
        alertDialogBuilder.show();

    }
}
