/*
 * Gson adapter that builds a Game from a JSON object. It copies name, url, orientation and fold as
 * strings and takes the first entry of the m arrays under promo and square as the promo and square
 * images. The text fields fall back to empty strings when their key is absent, while the two image
 * objects are read without a presence check.
 */
package com.dalbevo.coresuperlauncher.data.json;

import com.dalbevo.coresuperlauncher.data.domain.Game;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class GameDeserializer implements JsonDeserializer<Game> {

    private static final String TAG = GameDeserializer.class.getSimpleName();
    private static final String KEY_NAME = "name";
    private static final String KEY_URL = "url";
    private static final String KEY_FOLD = "fold";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_PROMO = "promo";
    private static final String KEY_SQUARE = "square";
    private static final String KEY_MEDIUM = "m";

    @Override
    public Game deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();

        // Each optional text key defaults to "" when absent, so the setters below never receive
        // null for a missing key.
        String name = "";
        if (jsonObject.has(KEY_NAME)) {
            name = jsonObject.get(KEY_NAME).getAsString();
        }
        String url = "";
        if (jsonObject.has(KEY_URL)) {
            url = jsonObject.get(KEY_URL).getAsString();
        }
        String orientation = "";
        if (jsonObject.has(KEY_ORIENTATION)) {
            orientation = jsonObject.get(KEY_ORIENTATION).getAsString();
        }
        String fold = "";
        if (jsonObject.has(KEY_FOLD)) {
            fold = jsonObject.get(KEY_FOLD).getAsString();
        }

        String imagePromo = "";
        // promo and square must exist and hold an m array, or this chain throws. An empty array is
        // allowed and leaves the image as "". Given {"m":["a.png","b.png"]}, only "a.png" is kept.
        JsonArray jsonPromoMedium = jsonObject.get(KEY_PROMO).getAsJsonObject().get(KEY_MEDIUM).getAsJsonArray();
        if (jsonPromoMedium.size() > 0) {
            imagePromo = jsonPromoMedium.get(0).getAsString();
        }
        String imageSquare = "";
        JsonArray jsonSquareMedium = jsonObject.get(KEY_SQUARE).getAsJsonObject().get(KEY_MEDIUM).getAsJsonArray();
        if (jsonSquareMedium.size() > 0) {
            imageSquare = jsonSquareMedium.get(0).getAsString();
        }

        // Build game object
        Game game = new Game();
        game.setName(name);
        game.setUrl(url);
        game.setImagePromo(imagePromo);
        game.setImageSquare(imageSquare);
        game.setOrientation(orientation);
        game.setFold(fold);
        // hashCode is called only after every other setter has run, so the stored hash is taken
        // from the filled-in object.
        game.setHash(game.hashCode());

        return game;
    }

}
