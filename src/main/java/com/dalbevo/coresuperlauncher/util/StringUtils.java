/*
 * Reads an input stream line by line into one String, for callers that need the whole text at
 * once.
 */
package com.dalbevo.coresuperlauncher.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class StringUtils {

    private static final String TAG = StringUtils.class.getSimpleName();

    /**
     * Reads the whole stream as UTF-8 text and closes it; what was read before an error is
     * returned.
     */
    public static String getStringFromInputStream(InputStream inputStream) {
        StringBuilder builder = new StringBuilder();
        // Naming UTF-8 explicitly, instead of using the platform default, decodes non-ASCII text
        // the same way on every device.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line gets a \n back. For example, "a\r\nb"
                // comes back as "a\nb\n", with a trailing newline even when the input had none.
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            Log.e(TAG, "Error reading stream, Message : " + e.getLocalizedMessage());
        } finally {
            try {
                // Closing the reader also closes the caller's stream.
                reader.close();
            } catch (IOException e) {
                Log.e(TAG, "Error closing stream, Message : " + e.getLocalizedMessage());
            }
        }
        return builder.toString();
    }
}
