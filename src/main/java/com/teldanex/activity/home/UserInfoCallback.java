/*
 * Network callback for the user reload. While the home screen is alive, it saves the new user
 * through MgApplication, which also writes it to the cache, then forces the date and week lines to
 * redraw.
 */
package com.teldanex.activity.home;

import com.teldanex.bean.ResultNew;
import com.teldanex.bean.UserInfoBean;
import com.teldanex.net.ResultCallback;

/**
 * Keeps the reloaded user and redraws the date and week lines with its teaching week.
 */
class UserInfoCallback extends ResultCallback {
    final HomeActivity activity;

    UserInfoCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isAlive() {
        return activity.checkAlive(false);
    }

    @Override
    public void onSuccess(ResultNew rs_new) {
        activity.application.setUserInfo((UserInfoBean) rs_new.getObj());
        // updateDate redraws only for a day it has not drawn yet.
        activity.lastDay = 0;
        activity.updateDate();
    }
}
