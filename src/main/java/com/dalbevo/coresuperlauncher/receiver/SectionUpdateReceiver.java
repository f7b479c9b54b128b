/*
 * Reacts to a broadcast by starting SectionService to refresh sections, but only when NetworkUtils
 * reports a connection. Otherwise it logs a warning and does nothing, and no refresh is queued for
 * later.
 */
package com.dalbevo.coresuperlauncher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalbevo.coresuperlauncher.service.SectionService;
import com.dalbevo.coresuperlauncher.util.NetworkUtils;

public class SectionUpdateReceiver extends BroadcastReceiver {

    private static final String TAG = SectionUpdateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored, so any broadcast routed here takes the same path.
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Start service to refresh sections...
            Intent i = new Intent(context, SectionService.class);
            context.startService(i);
        } else {
            Log.w(TAG, "Internet connection not available, not able to refresh game library...");
        }

    }
}
