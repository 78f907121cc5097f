/*
 * Reads and writes the SharedPreferences file "config". Reads take the caller's Context mode while
 * writes always use MODE_PRIVATE; a tip id is read back under "tips_id0" with mode 0.
 */
package com.teldanex.utils;

import android.content.Context;

/**
 * The app's configuration as the school's configuration download and the screens leave it.
 */
public class ConfigPrefs {
    private static final String NAME = "config";
    private final Context context;

    public ConfigPrefs(Context context) {
        this.context = context;
    }

    /** The stored text, or null; mode is the Context mode the file is opened with. */
    public String getString(String key, int mode) {
        return context.getSharedPreferences(NAME, mode).getString(key, null);
    }

    public void putString(String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
