/*
 * Reads the raw menu JSON resource into a string and parses it with a default Gson as an array of
 * Section, returned as a fixed-size list backed by that array.
 */
package com.dalbevo.coresuperlauncher.util;

import android.content.Context;

import com.dalbevo.coresuperlauncher.R;
import com.dalbevo.coresuperlauncher.data.domain.Section;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class ResourceUtils {


    public static List<Section> getGameSections(Context context) {
        InputStream inputStream = context.getResources().openRawResource(R.raw.menu);
        String json = StringUtils.getStringFromInputStream(inputStream);
        Gson gson = new Gson();
        return Arrays.asList(gson.fromJson(json, Section[].class));
    }
}
