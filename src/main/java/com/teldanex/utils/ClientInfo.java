/*
 * Builds one semicolon-separated line, for example "android;1.3.600;" followed by the system
 * release and device model with the default VERSION.
 */
package com.teldanex.utils;

import android.os.Build;

import com.teldanex.net.AppConfig;

/**
 * Describes this client to the campus API: platform, app version, system version and device.
 */
public class ClientInfo {

    public static String getClientInfo() {
        return "android;" + AppConfig.VERSION + ";" + Build.VERSION.RELEASE + ";" + Build.MODEL;
    }
}
