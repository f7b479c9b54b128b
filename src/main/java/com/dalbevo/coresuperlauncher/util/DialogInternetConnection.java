/*
 * Builds and shows an alert with a title, a message and one positive button. The button only
 * dismisses the dialog.
 */
package com.dalbevo.coresuperlauncher.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalbevo.coresuperlauncher.R;

/**
 * Display No Internet Connection Dialog
 */
public class DialogInternetConnection {

    public static void showDialog(final Context context) {

        // The context has to be able to host a window, such as an Activity, because the builder
        // takes the dialog's theme and window from it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // Set Title and Message
        alertDialogBuilder.setTitle(R.string.dialog_no_internet_title);
        alertDialogBuilder.setMessage(R.string.dialog_no_internet_message);
        alertDialogBuilder.setPositiveButton(R.string.dialog_no_internet_button_positive_message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Build and show
        alertDialogBuilder.show();

    }
}
