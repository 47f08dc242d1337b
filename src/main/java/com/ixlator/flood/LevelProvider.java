/*
 * Parses the levels JSON raw resource into a ProgressiveMode with Gson, once, in the constructor,
 * and answers level-count and per-level lookups from that object.
 */
package com.ixlator.flood;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class LevelProvider {
    private final ProgressiveMode progressiveMode;

    public int getLevelCount() {
        return progressiveMode.getLevels().length;
    }

    public Level getLevel(int levelIndex) {
        return progressiveMode.getLevel(levelIndex);
    }

    public boolean isLoaded() {
        // Gson returns null when the input holds no JSON value. In that case getLevelCount and
        // getLevel throw NullPointerException, so this check comes first.
        return progressiveMode != null;
    }

    LevelProvider(Context context) {
        Resources resources = context.getResources();
        InputStream inputStream = resources.openRawResource(R.raw.levels);
        Reader reader = new InputStreamReader(inputStream);

        // Parse errors propagate out of the constructor. The finally block closes the reader
        // either way and ignores a failure while closing.
        try {
            progressiveMode = new GsonBuilder().create().fromJson(reader, ProgressiveMode.class);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }
}
