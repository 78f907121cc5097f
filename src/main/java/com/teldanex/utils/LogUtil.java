/*
 * Debug-only logging at DEBUG level; the flag is checked on every call.
 */
package com.teldanex.utils;

import android.util.Log;

import com.teldanex.npumd.DebugFlags;

/**
 * Logs only in a debug build (DebugFlags.DEBUG_ENABLED).
 */
public class LogUtil {

    public static void log(String tag, String message) {
        if (DebugFlags.DEBUG_ENABLED) {
            // valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(message));
        }
    }
}
