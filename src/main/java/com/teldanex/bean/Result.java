/*
 * Immutable outcome of a request. The type of obj depends on success, so check isSuccess before
 * casting getObj.
 */
package com.teldanex.bean;

/**
 * A request's outcome: on success the parsed data or the body, on failure the message.
 */
public class Result {
    private final boolean success;
    private final Object obj;

    public Result(boolean success, Object obj) {
        this.success = success;
        this.obj = obj;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getObj() {
        return obj;
    }
}
