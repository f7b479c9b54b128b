/*
 * Gson adapter that turns a JSON object with name, image, asset and orientation strings into a
 * GameBundle, mapping the orientation text to an Android screen-orientation constant.
 */
package com.dalbevo.coresuperlauncher.data.json;

import android.content.pm.ActivityInfo;

import com.dalbevo.coresuperlauncher.data.domain.GameBundle;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class GameBundleDeserializer implements JsonDeserializer<GameBundle> {

    private static final String TAG = GameBundleDeserializer.class.getSimpleName();
    private static final String KEY_NAME = "name";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_ASSET = "asset";
    private static final String KEY_ORIENTATION = "orientation";

    @Override
    public GameBundle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // All four keys are required: if any one is absent, get returns null and this chain
        // throws, so no partial bundle is built.
        String jsonName = jsonObject.get(KEY_NAME).getAsString();
        String jsonImage = jsonObject.get(KEY_IMAGE).getAsString();
        String jsonAsset = jsonObject.get(KEY_ASSET).getAsString();
        String jsonOrientation = jsonObject.get(KEY_ORIENTATION).getAsString();
        // Landscape is the default, and only the exact, case-sensitive text "portrait" switches
        // it. So "Portrait" or "upright" both yield landscape.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (jsonOrientation.equals("portrait")) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // Build game bundle object
        GameBundle gameBundle = new GameBundle(jsonName, jsonImage, jsonAsset, orientation);
        return gameBundle;
    }
}
