/*
 * Broadcast receiver bound to the home screen that refreshes the module grid's adapter so the
 * tiles redraw. It does nothing until that adapter exists.
 */
package com.teldanex.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On com.teldanex.NEW_NOTIFICATION_ACTION, redraws the home screen's module pages.
 */
class NotifyReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    NotifyReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.pluginAdapter != null) {
            activity.pluginAdapter.notifyDataSetChanged();
        }
    }
}
