/*
 * Pure pass-through to HttpApi.post and HttpApi.get with the same arguments, so timeouts, encoding
 * and error handling are identical.
 */
package com.teldanex.net;

import org.json.JSONObject;

import java.io.IOException;

/**
 * The older entry point of ApiRequests.sendLegacy; the requests themselves are HttpApi's.
 */
public class LegacyHttpApi {

    public static String post(String url, JSONObject params) throws IOException {
        return HttpApi.post(url, params);
    }

    public static String get(String url, JSONObject params) throws IOException {
        return HttpApi.get(url, params);
    }
}
