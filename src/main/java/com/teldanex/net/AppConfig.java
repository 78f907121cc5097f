/*
 * Process-wide static settings read by the network and screen code; tests reset schoolCode,
 * useSchoolName and VERSION before each run because the statics outlive any one test.
 */
package com.teldanex.net;

/**
 * Build-wide settings. MyApplication fills in the platform and share keys at start.
 */
public class AppConfig {

    /** The school this build serves; 26 groups the home modules (special mode). */
    public static int schoolCode = 0;

    /** Titles the home screen with the user's school name when the user has no app name. */
    public static boolean useSchoolName = false;

    /**
     * Becomes the second field of ClientInfo.getClientInfo().
     */
    public static String VERSION = "1.3.600";

    /** The campus API's entry point, where postJson sends its JSON bodies. */
    public static String API_URL = "http://api.campus.example:9527/index.php";

    public static int PLATFORM_ID;
    public static String WX_APP_ID;
    public static String WX_APP_SECRET;
    public static String QQ_APP_ID;
    public static String QQ_APP_KEY;
}
