/*
 * Thin front for ResultRequests that always passes "data" as the reply key. post reads one object
 * of the given class. The tips and alerts calls read a list of that class instead.
 */
package com.teldanex.net;

import org.json.JSONObject;

/**
 * The campus API's calls. Replies carry their data under "data" (see ResultRequests).
 */
public class ApiPoster {

    private static final String DATA_KEY = "data";

    public static <T> void post(String url, JSONObject params, Class<T> clazz, ResultCallback callback) {
        ResultRequests.postForEntity(url, params, clazz, callback, DATA_KEY);
    }

    public static <T> void postForTips(String url, JSONObject params, Class<T> clazz, ResultCallback callback) {
        ResultRequests.postForList(url, params, clazz, callback, DATA_KEY);
    }

    public static <T> void postForAlerts(String url, JSONObject params, Class<T> clazz, ResultCallback callback) {
        ResultRequests.postForList(url, params, clazz, callback, DATA_KEY);
    }
}
