/*
 * Opens the study module tapped in StudyModuleActivity's grid, taking the bean by position from
 * that grid's adapter and handing it to ActivityStackManager.checkPlugIn.
 */
package com.teldanex.activity.home;

import android.view.View;
import android.widget.AdapterView;

import com.teldanex.bean.PlugInBean;
import com.teldanex.utils.ActivityStackManager;

class StudyItemClickListener implements AdapterView.OnItemClickListener{
    final StudyModuleActivity activity;

    StudyItemClickListener(StudyModuleActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlugInBean bean = activity.gridAdapter.getItems().get(position);
        ActivityStackManager.getInstance().checkPlugIn(activity, bean);
    }
}
