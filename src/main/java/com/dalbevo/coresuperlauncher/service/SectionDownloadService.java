/*
 * Downloads one section's game list as JSON, stores each valid game in the repository tagged with
 * that section, and records when the section was last refreshed. Each intent carries the section
 * key and URL. The result code goes back through an optional Messenger. When no Messenger is
 * given, a throttled push notification is raised instead if the download brought games the section
 * did not hold before.
 */
package com.dalbevo.coresuperlauncher.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.dalbevo.coresuperlauncher.Config;
import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.data.GameRepository;
import com.dalbevo.coresuperlauncher.data.domain.Game;
import com.dalbevo.coresuperlauncher.data.impl.GameRepositoryImpl;
import com.dalbevo.coresuperlauncher.data.json.GameDeserializer;
import com.dalbevo.coresuperlauncher.manager.PushNotificationManager;
import com.dalbevo.coresuperlauncher.util.PrefUtils;
import com.dalbevo.coresuperlauncher.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SectionDownloadService extends IntentService {

    public static final String EXTRA_KEY = "com.dalbevo.coresuperlauncher.service.EXTRA_KEY";
    public static final String EXTRA_URL = "com.dalbevo.coresuperlauncher.service.EXTRA_URL";
    public static final String EXTRA_MESSENGER = "com.dalbevo.coresuperlauncher.service.EXTRA_MESSENGER";
    private static final String TAG = SectionDownloadService.class.getSimpleName();
    private static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 4.2.1; Nexus 4 Build/JOP40D) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19";

    private GameRepository mGameRepository;

    public SectionDownloadService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set once here so every intent handled later on the worker thread uses the same
        // repository.
        mGameRepository = GameRepositoryImpl.getInstance(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Stays RESULT_CANCELED unless the download and store complete; a missing extra, an HTTP
        // error or a parse error leaves it unchanged, and it is still reported to a Messenger.
        int result = Activity.RESULT_CANCELED;

        boolean newGames = false;

        String key = intent.getStringExtra(EXTRA_KEY);
        String url = intent.getStringExtra(EXTRA_URL);

        // Without both extras nothing is fetched, but the reporting step below still runs.
        if (key != null && url != null) {

            try {

                OkHttpClient okHttpClient = new OkHttpClient();

                // The default User-Agent is removed first so the request carries only the fixed
                // mobile browser string.
                Request request = new Request.Builder()
                        .url(url)
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", USER_AGENT)
                        .build();

                Response response = okHttpClient.newCall(request).execute();

                if (response.isSuccessful()) {

                    InputStream inputStream = response.body().byteStream();

                    String data = StringUtils.getStringFromInputStream(inputStream);

                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(Game.class, new GameDeserializer());
                    Gson gson = gsonBuilder.create();

                    // The body must be a top-level JSON array, and each element goes through
                    // GameDeserializer; a malformed body throws JsonSyntaxException, which is
                    // caught below.
                    List<Game> games = Arrays.asList(gson.fromJson(data, Game[].class));

                    // The list from Arrays.asList is backed by the array, so it can be reversed in
                    // place; games are then stored from the last JSON element to the first.
                    Collections.reverse(games);

                    // Read before any add, so it reflects the section as it was; if it is empty,
                    // this counts as a first load and no game is treated as new.
                    List<Game> existingGames = mGameRepository.findBySection(key);

                    for (Game game : games) {

                        // Mark game by its section
                        game.setSection(key);
                        // Computed after setSection, so the section is already set when hashCode
                        // runs; the result is the key findByHash uses below.
                        game.setHash(game.hashCode());

                        if (!game.isValid()) {
                            Log.w(TAG, "NOT VALID : " + game);
                        } else {

                            Game existingGame = mGameRepository.findByHash(game.getHash());

                            // Example: a section already holding 10 games receives one whose hash
                            // is not stored, so newGames becomes true; the same feed into an empty
                            // section leaves it false.
                            if (existingGame == null && existingGames.size() > 0) {
                                newGames = true;
                            }

                            mGameRepository.add(game);
                        }
                    }

                    Log.i(TAG, "Section " + key + " is updated...");
                    Long timestamp = System.currentTimeMillis();
                    // The refresh time is stored in preferences under the section key itself, and
                    // only after a successful parse.
                    PrefUtils.set(getApplicationContext(), key, timestamp.toString());
                    result = Activity.RESULT_OK;
                } else {
                    Log.e(TAG, "Something went wrong fetching from url : " + url + ", with code :" + response.code());
                    response.body().close();
                }

            } catch (IOException | JsonSyntaxException e) {
                Log.e(TAG, "Error fetching url " + url + " with message : " + e.getMessage());
            }
        }

        // Report the result to the caller, or notify the user about new games
        Bundle extras = intent.getExtras();
        // When both extras were missing, getExtras may be null, and then neither a message nor a
        // notification is sent.
        if (extras != null) {

            Messenger messenger = (Messenger) extras.get(EXTRA_MESSENGER);
            if (messenger == null) {
                Log.i(TAG, "Messenger not specified, so not message will be sent");
                // This only runs without a Messenger, as when SectionService starts the service.
                if (newGames) {
                    sendNewGamesNotification();
                }
            } else {
                Message message = Message.obtain();
                message.arg1 = result;
                try {
                    messenger.send(message);
                } catch (RemoteException e) {
                    Log.w(TAG, "Exception sending message with response : " + e.getMessage());
                }
            }
        }
    }

    private void sendNewGamesNotification() {
        // If Config.intervalBetweenPushNotification were 60000 ms, a notification sent 45000 ms
        // ago would block this one; at 60000 ms or more, it is sent.
        long diffBetweenLastNotificationAndNow = (System.currentTimeMillis() - PrefUtils.getTimestampLastNotification(this));
        if (diffBetweenLastNotificationAndNow < Config.intervalBetweenPushNotification) {
            Log.w(TAG, "Not able to send notification, the interval threshold not reached");
        } else {
            String message = getString(R.string.notification_new_games);
            PushNotificationManager.sendNotificationWithMessage(getApplicationContext(), message);
            // The timestamp moves only when a notification actually goes out, so skipped attempts
            // do not extend the wait.
            PrefUtils.setTimestampNotification(this);
        }
    }
}
