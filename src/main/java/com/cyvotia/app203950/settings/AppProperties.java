/*
 * Loads key/value settings from the app.conf asset into a Properties object and offers typed
 * getters with fallbacks. Until loadConfig succeeds, the properties are empty and every getter
 * returns its fallback. loadConfig is synchronized and loads at most once per instance.
 */
package com.cyvotia.app203950.settings;

import android.content.Context;

import com.cyvotia.app203950.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppProperties {
    /**
     * This is the shared instance, but the public constructor still allows separate instances that
     * load on their own.
     */
    private static final AppProperties INSTANCE = new AppProperties();
    private final Properties properties;
    private boolean loaded;

    public static AppProperties getInstance() {
        return INSTANCE;
    }

    public AppProperties() {
        properties = new Properties();
        loaded = false;
    }

    public String getPropertyOrDefault(final String name, final String defValue) {
        String result = properties.getProperty(name);
        return !StringUtil.isNullOrEmpty(result) ? result : defValue;
    }

    public String getProperty(final String name) {
        return properties.getProperty(name);
    }

    public String getStringOrDefault(final String name, final String defaultValue) {
        String result = getProperty(name);
        return !StringUtil.isNullOrEmpty(result) ? result : defaultValue;
    }

    public float getFloat(final String name) {
        final String value = getProperty(name);
        // A missing key gives 0.0f, while text that is present but not numeric throws
        // NumberFormatException.
        return value == null ? 0.0f : Float.parseFloat(value);
    }

    public int getInt(final String name, final int defaultValue) {
        final String value = getProperty(name);
        // Only a missing key falls back to the default here. Any present text goes to parseInt,
        // and non-numeric text throws.
        return value != null ? Integer.parseInt(value) : defaultValue;
    }

    public long getLong(final String name, final long defaultValue) {
        final String value = getProperty(name);
        return value != null ? Long.parseLong(value) : defaultValue;
    }

    public boolean getBoolean(final String name) {
        final String value = getProperty(name);
        // A missing key counts as true. Any present text other than "true", in any letter case,
        // counts as false.
        return value == null ? true : Boolean.parseBoolean(value);
    }

    public synchronized void loadConfig(final Context context) throws IOException {
        if (!loaded) {
            InputStream input = null;
            try {
                input = context.getAssets().open("app.conf");
                properties.load(input);
            }
            finally {
                if (input != null) {
                    input.close();
                }
            }
            // This is set only after a load succeeds, so a failed open leaves it false and a later
            // call tries again.
            loaded = true;
        }
    }
}
