/*
 * Both stay 0 until they are measured, so reads before start-up see no room for the bars.
 */
package com.teldanex.utils;

/**
 * Bar heights in pixels, measured by MgApplication at start; the module grids leave room for them.
 */
public class ScreenMetrics {
    public static int statusBarHeight;
    public static int titleBarHeight;
}
