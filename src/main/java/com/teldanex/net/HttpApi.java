/*
 * Synchronous one-shot requests over HttpURLConnection. The public methods only pick the method,
 * body and content type, and all of them end in request. request writes any body, turns a status
 * of 400 or more into an IOException and reads the whole reply as UTF-8 text. encode builds the
 * form or query text from a JSONObject, and no state is shared between calls.
 */
package com.teldanex.net;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Blocking HTTP requests; call them off the main thread. Each returns the reply body, and throws
 * on a connection failure or an HTTP error status.
 */
public class HttpApi {

    private static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";
    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 15000;

    /** Sends params as a form body. */
    public static String post(String url, JSONObject params) throws IOException {
        return request(url, "POST", encode(params), FORM);
    }

    /** Sends params in the query string. */
    public static String get(String url, JSONObject params) throws IOException {
        String query = encode(params);
        // With no parameters the URL is used unchanged rather than gaining a bare '?'.
        if (query.length() == 0) {
            return get(url);
        }
        return get(url + (url.contains("?") ? "&" : "?") + query);
    }

    public static String get(String url) throws IOException {
        return request(url, "GET", null, null);
    }

    public static String getPlain(String url) throws IOException {
        return get(url);
    }

    public static String postPlain(String url) throws IOException {
        // A non-null body makes request open the output stream and set the form content type, so
        // this goes out as a POST with no parameters.
        return request(url, "POST", "", FORM);
    }

    /** Sends params as a JSON body to the API address in AppConfig. */
    public static String postJson(JSONObject params) throws IOException {
        return request(AppConfig.API_URL, "POST", params.toString(), "application/json; charset=UTF-8");
    }

    private static String encode(JSONObject params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are percent-encoded so an '&' or '=' inside them cannot split a
                // pair; optString sends numbers and booleans as their text.
                body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(params.optString(key), "UTF-8"));
            }
        }
        return body.toString();
    }

    private static String request(String url, String method, String body, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request and throws on a connection failure; an error
            // status is thrown rather than returned as a body.
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            // Decoded once at the end, so a UTF-8 character split across two 4096-byte reads still
            // decodes whole.
            return reply.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
