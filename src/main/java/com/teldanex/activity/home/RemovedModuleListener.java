/*
 * Listener for the removed-modules list. It appends the tapped module to the active list, then the
 * shared refresh redraws both adapters and their visibility.
 */
package com.teldanex.activity.home;

import com.teldanex.bean.PlugInBean;
import com.teldanex.utils.dragsort.ModuleRemoveAdapter;

/**
 * Brings a removed module back to the end of the active list.
 */
class RemovedModuleListener implements ModuleRemoveAdapter.OnModuleRemoveListener {
    final UserCustomModuleActivity activity;

    RemovedModuleListener(UserCustomModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModuleRemove(PlugInBean bean) {
        activity.activeModules.add(bean);
        DragModuleListener.refresh(activity);
    }
}
