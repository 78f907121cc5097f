/*
 * Relays the tips request result to HomeActivity: a non-empty list goes to showTips, an error
 * hides the navigation bar, and isAlive reports the activity's state through checkAlive(false).
 */
package com.teldanex.activity.home;

import com.teldanex.net.ResultCallback;
import com.teldanex.bean.ResultNew;
import com.teldanex.bean.TipsBean;

import java.util.List;

class HomeTipsCallback extends ResultCallback {
    final HomeActivity activity;

    HomeTipsCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isAlive() {
        return activity.checkAlive(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(ResultNew rs_new) {
        List<TipsBean> tipsList = (List<TipsBean>) rs_new.getObj();
        if (tipsList != null && tipsList.size() > 0) {
            activity.showTips(tipsList);
        }
    }

    @Override
    public void onError(ResultNew rs_new) {
        activity.setUiVisibility(false);
    }

}
