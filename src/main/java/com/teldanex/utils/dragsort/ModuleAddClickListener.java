/*
 * remove(position) drops the module from the adapter's list and returns it, so the list is already
 * shorter when onModuleRemove gets it. A click at position 4 of six hands on the fifth module and
 * leaves five.
 */
package com.teldanex.utils.dragsort;

import android.view.View;

/**
 * Takes the module at the position captured when its row was bound out of the removed list and
 * hands it to the adapter's listener.
 */
class ModuleAddClickListener implements View.OnClickListener {
    private final int position;
    final ModuleRemoveAdapter adapter;

    ModuleAddClickListener(ModuleRemoveAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onModuleRemove(adapter.items.remove(position));
    }
}
