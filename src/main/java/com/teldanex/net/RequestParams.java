/*
 * Builder over one JSONObject: put chains by returning this and turns the checked JSONException,
 * such as for a non-finite number, into an IllegalArgumentException.
 */
package com.teldanex.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects a request's parameters into the JSONObject the request helpers send.
 */
public class RequestParams {
    private final JSONObject params = new JSONObject();

    public RequestParams put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * Returns the live object, not a copy; a later put changes what was built.
     */
    public JSONObject build() {
        return params;
    }
}
