/*
 * Decides whether to show the rating prompt and renders it. Each showDialog call, unless the user
 * has opted out, increments a persisted counter and shows the dialog once the counter reaches the
 * app_rating_interval resource. Rate and Never both set the opt-out flag, while Not now only
 * dismisses, so the prompt returns on the next call.
 */
package com.dalbevo.coresuperlauncher.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalbevo.coresuperlauncher.R;

/**
 * Display Dialog Rating
 */
public class DialogRating {

    public static void showDialog(Context context) {

        // Returning here leaves the counter untouched once the user has opted out.
        if (PrefUtils.notShowRatingDialog(context)) return;

        long counter = PrefUtils.incrementAndGetCountDisplayDialog(context);
        // parseInt throws NumberFormatException if the resource is not a plain integer.
        int ratingInterval = Integer.parseInt(context.getString(R.string.app_rating_interval));

        // With an interval of 3, the first and second calls show nothing, and the third and every
        // later call show the dialog, since the counter is never reset here.
        if (counter >= ratingInterval) {
            renderDialog(context);
        }

    }

    private static void renderDialog(final Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // Set Title and Message
        alertDialogBuilder.setTitle(R.string.dialog_rating_title);
        alertDialogBuilder.setMessage(R.string.dialog_rating_message);
        // Rate Positive button
        alertDialogBuilder.setPositiveButton(R.string.dialog_rating_button_positive_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Set user not see more dialog
                PrefUtils.setNotShowRatingDialog(context, true);
                // Launch play store
                String appPackage = context.getString(R.string.app_package);
                // Opens the store listing URL, built from the prefix and the package resource,
                // with an ACTION_VIEW intent.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PLAY_STORE_URL_PREFIX + appPackage)));
                //track click event
                AnalyticsManager.sendEvent("action_dialog_rate", "dialog_rate");
                dialog.dismiss();
            }
        });
        // Never show again
        alertDialogBuilder.setNegativeButton(R.string.dialog_rating_button_negative_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Set user not see more dialog
                PrefUtils.setNotShowRatingDialog(context, true);
                //track click event
                AnalyticsManager.sendEvent("action_dialog_rate", "dialog_rate_never");
                dialog.dismiss();
            }
        });
        // Show later dialog
        alertDialogBuilder.setNeutralButton(R.string.dialog_rating_button_neutral_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //track click event
                AnalyticsManager.sendEvent("action_dialog_rate", "dialog_rate_not_now");
                dialog.dismiss();
            }
        });
        // Show !
        alertDialogBuilder.show();
    }
}
