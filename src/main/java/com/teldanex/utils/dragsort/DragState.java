/*
 * Holds the adapter item picked up when a drag begins.
 */
package com.teldanex.utils.dragsort;

import android.widget.ImageView;

public  class DragState {
    public Object item;
    public ImageView dragImage;
}
