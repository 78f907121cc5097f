/*
 * Saves the custom-module screen: appends the 自定义 entry taken out in initData to the end of the
 * active list, writes the active and removed lists to the "mudule" and "removeModule" cache keys,
 * and finishes with RESULT_OK.
 */
package com.teldanex.activity.home;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;

class SaveModuleClickListener implements View.OnClickListener {
    final UserCustomModuleActivity activity;

    SaveModuleClickListener(UserCustomModuleActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.activeModules.add(activity.customModule);
        activity.application.getCache().put("mudule", JSON.toJSONString(activity.activeModules));
        activity.application.getCache().put("removeModule", JSON.toJSONString(activity.removedModules));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
