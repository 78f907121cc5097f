/*
 * Runs DragListView drag steps that arrive as messages, with arg1 as the y coordinate. MSG_MOVE
 * moves the floating image, and MSG_DROP ends the drag and then drops.
 */
package com.teldanex.utils.dragsort;

import android.os.Handler;
import android.os.Message;

class DragHandler extends Handler {
    final DragListView dragListView;

    DragHandler(DragListView dragListView) {
        this.dragListView = dragListView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DragListView.MSG_MOVE:
                dragListView.moveDragImage(msg.arg1);
                break;
            case DragListView.MSG_DROP:
                dragListView.stopDrag();
                dragListView.onDrop(msg.arg1);
                break;
            default:
                break;
        }
    }
}
