/*
 * Network callback for the reminders request. It ignores results once the home screen is finishing
 * or destroyed. Otherwise it stores the list in the shared static field and has the home screen
 * redraw its reminder line.
 */
package com.teldanex.activity.home;

import com.teldanex.bean.AlertBean;
import com.teldanex.bean.ResultNew;
import com.teldanex.net.ResultCallback;

import java.util.List;

/**
 * Keeps the loaded reminders in AlertActivity.alerts and shows the first on the home screen.
 */
class AlertCallback extends ResultCallback {
    final HomeActivity activity;

    AlertCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isAlive() {
        return activity.checkAlive(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(ResultNew rs_new) {
        AlertActivity.alerts = (List<AlertBean>) rs_new.getObj();
        activity.updateAlertText();
    }
}
