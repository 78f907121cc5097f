/*
 * Click listener that passes its stored event to ActivityStackManager.handleEvent with the home
 * screen as the context. The background thus routes like any other event.
 */
package com.teldanex.activity.home;

import android.view.View;

import com.teldanex.bean.EventBean;
import com.teldanex.utils.ActivityStackManager;

/**
 * Dispatches the home background's click event.
 */
class BgClickListener implements View.OnClickListener {
    final HomeActivity activity;
    private final EventBean event;

    BgClickListener(HomeActivity activity, EventBean event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onClick(View view) {
        ActivityStackManager.getInstance().handleEvent(activity, event, null);
    }
}
