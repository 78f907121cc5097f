/*
 * Click handler for a row's close control, which removes the item at the position captured when
 * the row was bound through DragAdapter.
 */
package com.teldanex.utils.dragsort;

import android.view.View;

class ItemCloseListener implements View.OnClickListener {
    private final int position;
    final DragAdapter adapter;

    ItemCloseListener(DragAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.removeItem(position);
    }
}
