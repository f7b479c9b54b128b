/*
 * Background task that reports a GCM registration ID and a destination ID to the launcher backend.
 * The constructor packs both into a DeviceRegistration. doInBackground serialises it with Gson and
 * POSTs it as JSON to the registerdevice/ endpoint, and onPostExecute logs the resulting status
 * text on the main thread.
 */
package com.dalbevo.coresuperlauncher.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalbevo.coresuperlauncher.net.pojo.DeviceRegistration;
import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class ServerDeviceRegistration extends AsyncTask<Void, Void, String> {

    private static final String TAG = ServerDeviceRegistration.class.getSimpleName();
    private static final String SERVER_URL = "http://ams.launcher.example/remoteapi/";

    private final Context mContext;
    /**
     * Built once in the constructor and only read afterwards, so each task instance sends the IDs
     * it was created with.
     */
    private final DeviceRegistration mDeviceRegistration;

    public ServerDeviceRegistration(Context context, String registrationId, String destinationId) {
        mContext = context;
        // Basic device info
        mDeviceRegistration = new DeviceRegistration();
        mDeviceRegistration.setDestinationId(destinationId);
        mDeviceRegistration.setRegistrationId(registrationId);
    }

    @Override
    protected String doInBackground(Void... params) {
        String msg;
        Log.i(TAG, "Registrating in Launchworks, in DestinationId : " + mDeviceRegistration.getDestinationId()
                + ", with Registration : " + mDeviceRegistration.getRegistrationId());
        // Appends registerdevice/ directly to SERVER_URL, which relies on SERVER_URL ending in a
        // slash.
        String url = String.format("%s%s", SERVER_URL, "registerdevice/");
        // Keys follow the field names, for example {"destinationId":"d1","registrationId":"r1"}.
        String json = new Gson().toJson(mDeviceRegistration, DeviceRegistration.class);

        try {
            OkHttpClient client = new OkHttpClient();

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();
            // isSuccessful is true only for 2xx codes. A 404 or 500 raises no exception and ends
            // up in the message with its code.
            if (response.isSuccessful()) {
                msg = "Device registered in Launchworks backend";
            } else {
                msg = "Something went wrong, received the following code " + response.code();
            }
            // Closing the body releases the connection and runs for both success and failure
            // codes.
            response.body().close();

        } catch (IOException ex) {
            msg = "Error " + ex.getMessage();
        }

        return msg;
    }

    @Override
    protected void onPostExecute(String msg) {
        Log.i(TAG, msg);
    }
}
