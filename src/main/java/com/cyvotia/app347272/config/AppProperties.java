/*
 * Process-wide key/value settings read once from the app.conf asset; until load succeeds the set
 * is empty, so every getter returns its default, null, 0 or true.
 */
package com.cyvotia.app347272.config;

import android.content.Context;

import com.cyvotia.app347272.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Load app-specific properties
 */
public final class AppProperties {
    private static final AppProperties instance = new AppProperties();

    public static final AppProperties getInstance() {
        return instance;
    }

    private final Properties properties = new Properties();
    private boolean loaded = false;

    public final String getStringOrDefault(String key, String defaultValue) {
        String value = properties.getProperty(key);
        // Blank values count as missing here, unlike the numeric getters below, which fall back
        // only on null.
        return StringUtils.isBlank(value) ? defaultValue : value;
    }

    public final String getString(String key) {
        return properties.getProperty(key);
    }

    public final float getFloat(String key) {
        String value = getString(key);
        return value == null ? 0f : Float.parseFloat(value);
    }

    public final int getIntOrDefault(String key, int defaultValue) {
        String value = getString(key);
        // A present but empty or non-numeric value throws NumberFormatException instead of
        // returning the default.
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public final long getLongOrDefault(String key, long defaultValue) {
        String value = getString(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public final boolean getBoolean(String key) {
        String value = getString(key);
        // A missing key reads as true; any present value other than a case-insensitive "true"
        // reads as false.
        return value == null ? true : Boolean.parseBoolean(value);
    }

    public final synchronized void load(Context context) throws IOException {
        if (!loaded) {
            InputStream is = null;
            try {
                is = context.getAssets().open("app.conf");
                properties.load(is);
            } finally {
                if (null != is) {
                    is.close();
                }
            }
            // Set only after the stream was read, so a failed open or read leaves loaded false and
            // the next call tries again; synchronized keeps two threads from loading at once.
            loaded = true;
        }
    }
}
