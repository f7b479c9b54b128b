/*
 * Ensures the device has a stored Google Cloud Messaging registration ID tied to the current app
 * version. registerDevice checks Play Services and asks getRegistrationId for a usable ID. If that
 * comes back empty, registerDeviceInBackground registers with GCM off the main thread. It then
 * reports the ID to the backend through ServerDeviceRegistration and saves the ID together with
 * the app version in preferences. That saved version is what later makes getRegistrationId treat
 * the ID as stale.
 */
package com.dalbevo.coresuperlauncher.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.net.ServerDeviceRegistration;
import com.dalbevo.coresuperlauncher.util.PrefUtils;
import com.dalbevo.coresuperlauncher.util.Utils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GCMUtils {

    private static final String TAG = GCMUtils.class.getSimpleName();

    public static void registerDevice(Context context) {
        // Check device for Google Play Service
        if (Utils.checkPlayServices(context)) {
            // Get the current registration ID for the app
            String registrationID = getRegistrationId(context);
            Log.i(TAG, "RegistrationID : " + registrationID);
            // Check that the registration was found and was valid
            if (registrationID.isEmpty()) {
                GCMUtils.registerDeviceInBackground(context);
            }
        } else {
            Log.i(TAG, "No valid Google Play Service APK found...");
        }
    }

    /**
     * Returns the stored ID only when it was saved under the running app version. Otherwise it
     * returns "" so that the caller registers again.
     */
    public static String getRegistrationId(Context context) {
        String registrationId = PrefUtils.getGcmRegistrationId(context);
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, the registration ID is treated as missing
        int registeredVersion = PrefUtils.getAppVersion(context);
        int currentVersion = Utils.getAppVersion(context);
        // For example, an ID saved while the app reported version 3 is rejected once it reports
        // version 4.
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    public static void registerDeviceInBackground(final Context context) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String message;
                String senderId = context.getString(R.string.app_sender_id);
                String destinationId = context.getString(R.string.app_destination_id);
                Log.i(TAG, "Register device in GCM with SENDER_ID : " + senderId);
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                try {
                    // Register device in GCM Server
                    String registrationId = gcm.register(senderId);
                    message = "Device registered, registration ID=" + registrationId;

                    // Send registration ID to your server...
                    ServerDeviceRegistration deviceRegistration = new ServerDeviceRegistration(context, registrationId, destinationId);
                    // Runs as a separate task whose outcome is only logged, so a failed backend
                    // call does not stop the ID from being saved below.
                    deviceRegistration.execute(null, null, null);

                    // Save registration ID in SharedPref
                    PrefUtils.setGcmRegistrationId(context, registrationId);
                    PrefUtils.setAppVersion(context, Utils.getAppVersion(context));
                } catch (IOException ex) {
                    message = "Error :" + ex.getMessage();
                }
                return message;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.i(TAG, msg);
            }
        }.execute(null, null, null);
    }
}
