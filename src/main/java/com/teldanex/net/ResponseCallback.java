/*
 * One callback method carries both outcomes, and the failed flag tells them apart.
 */
package com.teldanex.net;

/**
 * Receives an ApiRequests reply on the main thread: failed is true when the request failed.
 */
public interface ResponseCallback<T> {
    void onResult(boolean failed, T data);
}
