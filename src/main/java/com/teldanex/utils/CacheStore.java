/*
 * Thin wrapper over the private SharedPreferences file "cache". The keys in use include "mudule",
 * "removeModule" and single module codes.
 */
package com.teldanex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's persistent string cache (module lists, module codes).
 */
public class CacheStore {
    private final SharedPreferences store;

    public CacheStore(Context context) {
        store = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    /** The stored text, or null when there is none. */
    public String get(String key) {
        return store.getString(key, null);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk later, so a get right after sees the
        // value; a null value removes the key.
        store.edit().putString(key, value).apply();
    }
}
