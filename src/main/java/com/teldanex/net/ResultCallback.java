/*
 * Subclasses override only the ResultNew handlers they need, because both default to doing
 * nothing. They override isAlive to report that their screen has gone. isNetworkAvailable reads
 * the application's connectivity service, so it works without an Activity context.
 */
package com.teldanex.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teldanex.MgApplication;
import com.teldanex.bean.Result;
import com.teldanex.bean.ResultNew;

/**
 * Receives a ResultRequests outcome on the main thread. The Result forms hand on to the ResultNew
 * forms, and only while isAlive(): a callback whose screen is gone gets nothing.
 */
public abstract class ResultCallback {

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MgApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network at all, where getActiveNetworkInfo returns null,
        // or when it is not connected.
        return info != null && info.isConnected();
    }

    public boolean isAlive() {
        return true;
    }

    public void onSuccess(Result result) {
        if (isAlive()) {
            onSuccess(new ResultNew(result));
        }
    }

    public void onFailure(Result result) {
        if (isAlive()) {
            onError(new ResultNew(result));
        }
    }

    public void onSuccess(ResultNew rs_new) {
    }

    public void onError(ResultNew rs_new) {
    }
}
