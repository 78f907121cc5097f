/*
 * Keeps the module editing screen's two lists and their views in step: after a close it records
 * the closed module, and after any change it redraws. refresh is shared with
 * RemovedModuleListener, so changes in both directions update the adapters and visibility the same
 * way.
 */
package com.teldanex.activity.home;

import android.view.View;

import com.teldanex.bean.PlugInBean;
import com.teldanex.utils.dragsort.DragAdapter;

/**
 * Moves a closed module to the removed list; null (after a drag) only refreshes.
 */
class DragModuleListener implements DragAdapter.OnRemoveListener {
    final UserCustomModuleActivity activity;

    DragModuleListener(UserCustomModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemRemove(PlugInBean data) {
        if (data != null) {
            activity.removedModules.add(data);
        }
        refresh(activity);
    }

    /** Redraws both lists; each shows only when it has modules, the hint with the removed list. */
    static void refresh(UserCustomModuleActivity activity) {
        activity.dragAdapter.notifyDataSetChanged();
        activity.removeAdapter.notifyDataSetChanged();
        // An empty active list hides the drag list entirely instead of showing an empty view.
        activity.dragList.setVisibility(activity.activeModules.isEmpty() ? View.GONE : View.VISIBLE);
        activity.emptyHint.setVisibility(activity.removedModules.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
