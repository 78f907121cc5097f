/*
 * Supplies the rows of the drag-sortable list and keeps two orderings of the same beans: items,
 * which the rows show, and backupItems, which the drag reorders. Each row is inflated fresh, shows
 * the bean's name and loads its icon through the image loader when the icon string is non-empty.
 * DragListView sets the dragged position, the direction and the row spacing, and getView uses them
 * to blank the dragged row and shift the rows beside it. saveBackup must run before
 * moveBackupItem, and restoreBackup copies the reordered backup into items. Each row's close
 * control removes that row and passes the bean to the listener.
 */
package com.teldanex.utils.dragsort;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldanex.R;
import com.teldanex.bean.PlugInBean;
import com.teldanex.utils.DisplayOptionsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public  class DragAdapter extends BaseAdapter {
    private Context context;

    /**
     * The constructor keeps the caller's list object, so moves and removals here change the
     * caller's list as well.
     */
    private List<PlugInBean> items;

    /**
     * The value -1 means no row is being dragged; getView compares each position against this
     * value.
     */
    private int dragPosition = -1;

    /**
     * When false, getView returns the row before applying the dragged-row styling and the shift
     * animation; moveItem and moveBackupItem set it to true.
     */
    private boolean animateEnabled = true;

    /**
     * When true, the dragged row is drawn like any other row instead of being blanked.
     */
    private boolean hideDragItem = false;

    /**
     * Holds the same bean objects as items, not copies, in the order the drag is building.
     */
    private ArrayList<PlugInBean> backupItems = new ArrayList<PlugInBean>();

    private boolean animateMove = true;
    /**
     * -1 means no shift; otherwise it holds one of the MOVE_DIRECTION constants, whose values
     * match those in DragListView.
     */
    private int moveDirection = -1;
    private int dropPosition = -1;
    /**
     * The distance in pixels between rows, set by DragListView and used as the shift distance.
     */
    private int itemOffset;


    public DragAdapter(Context context, ArrayList<PlugInBean> list) {
        this.context = context;
        this.items = list;
    }

    /**
     * Called on removal and on restoreBackup without a null check, so it must be set before either
     * runs.
     */
    OnRemoveListener listener;

    public interface OnRemoveListener {
        void onItemRemove(PlugInBean data);
    }

    public void setListener(OnRemoveListener listener) {
        this.listener = listener;
    }

    public void setHideDragItem(boolean hideDragItem) {
        this.hideDragItem = hideDragItem;
    }

    public void setDragPosition(int dragPosition) {
        this.dragPosition = dragPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and each call inflates a new row, so no row carries over a shift
        // animation or hidden children from another position.
        final View view = LayoutInflater.from(context).inflate(R.layout.drag_list_item, null);

        // The close listener captures this position. removeItem refreshes the list so that the
        // rows are rebuilt with their new positions.
        bindCloseListener(position, view);

        final TextView title = (TextView) view.findViewById(R.id.drag_item_title_tv);
        final ImageView logo = (ImageView) view.findViewById(R.id.module_logo);
        // A null or empty icon string skips the load and leaves the layout's own image in place.
        if (!TextUtils.isEmpty(items.get(position).getIc())) {
            final String ic = items.get(position).getIc();
            final DisplayImageOptions options = DisplayOptionsUtils.getDefaultOptions();
            ImageLoader.getInstance().displayImage(ic, logo, options);
        }

        title.setText(items.get(position).getName());

        if (!animateEnabled)
            return view;

        // The dragged row stays in the list as a transparent gap, with its handle, close control
        // and title hidden, while the floating bitmap stands in for it.
        if (position == dragPosition && !hideDragItem) {
            final View container = view.findViewById(R.id.drag_item_layout);
            container.setBackgroundColor(Color.TRANSPARENT);
            view.findViewById(R.id.drag_item_image).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.drag_item_close_layout).setVisibility(View.INVISIBLE);
            title.setVisibility(View.INVISIBLE);
        }

        // Example: when dragging down with dragPosition 2 and itemOffset 120, rows 3 and later
        // slide to -120 px and stay there. When dragging up, rows 0 and 1 slide to +120 px.
        if (moveDirection != -1) {
            if (moveDirection == MOVE_DIRECTION_DOWN) {

                if (position > dragPosition) {
                    view.startAnimation(createShiftAnimation(0, -itemOffset));
                }
            } else if (moveDirection == MOVE_DIRECTION_UP) {
                if (position < dragPosition) {
                    view.startAnimation(createShiftAnimation(0, itemOffset));
                }
            }
        }
        return view;
    }

    private void bindCloseListener(final int position, final View container) {
        if (container != null) {
            View view = container.findViewById(R.id.drag_item_close_layout);
            view.setOnClickListener(new ItemCloseListener(this, position));
        }
    }

    /**
     * The item is inserted before it is removed, so the index to remove depends on the direction.
     * For [A,B,C,D], a move from 1 to 3 adds at 4 to give [A,B,C,D,B] and then removes index 1 to
     * give [A,C,D,B]. A move from 3 to 1 adds at 1 to give [A,D,B,C,D] and then removes index 4 to
     * give [A,D,B,C].
     */
    public void moveItem(int oldPosition, int newPosition) {
        Object it = getItem(oldPosition);
        if (oldPosition < newPosition) {
            items.add(newPosition + 1, (PlugInBean) it);
            items.remove(oldPosition);
        } else {
            items.add(newPosition, (PlugInBean) it);
            items.remove(oldPosition + 1);
        }
        animateEnabled = true;
    }

    /**
     * Uses the same insert-then-remove steps on the backup list. saveBackup must run first,
     * because otherwise the backup list is empty and the get call throws.
     */
    public void moveBackupItem(int oldPosition, int newPosition) {
        Object it = getBackupItem(oldPosition);
        if (oldPosition < newPosition) {
            backupItems.add(newPosition + 1, (PlugInBean) it);
            backupItems.remove(oldPosition);
        } else {
            backupItems.add(newPosition, (PlugInBean) it);
            backupItems.remove(oldPosition + 1);
        }
        animateEnabled = true;
    }

    /**
     * A null list or an index at or past the end does nothing. The bean is removed before the
     * listener runs, so the listener sees the shortened list.
     */
    final void removeItem(int itemIndex) {
        if (items != null && items.size() > itemIndex) {
            PlugInBean bean = items.get(itemIndex);
            items.remove(itemIndex);
            listener.onItemRemove(bean);
            notifyDataSetChanged();
        }
    }

    public Object getBackupItem(int position) {
        return backupItems.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever it moves.
        return position;
    }

    /**
     * Replaces the element by removing it and then inserting at the same index, so the size does
     * not change.
     */
    public void setItem(int position, Object dragItem) {
        items.remove(position);
        items.add(position, (PlugInBean) dragItem);
    }

    /**
     * Clears the backup first so that repeated calls do not add duplicates; the backup holds the
     * same bean references.
     */
    public void saveBackup() {
        backupItems.clear();
        for (PlugInBean item : items) {
            backupItems.add(item);
        }
    }

    /**
     * Replaces the shown order with the order the drag built. The listener is then called with a
     * null bean rather than a removed one, so listeners must accept null.
     */
    public void restoreBackup() {
        items.clear();
        for (PlugInBean item : backupItems) {
            items.add(item);
        }
        listener.onItemRemove(null);
    }


    public void setAnimateMove(boolean animateMove) {
        this.animateMove = animateMove;
    }

    public void setMoveDirection(int moveDirection) {
        this.moveDirection = moveDirection;
    }

    public void setItemOffset(int offset) {
        this.itemOffset = offset;
    }

    public void setDropPosition(int dropPosition) {
        this.dropPosition = dropPosition;
    }

    private static final int MOVE_DIRECTION_UP = 0;
    private static final int MOVE_DIRECTION_DOWN = 1;

    /**
     * The second setInterpolator replaces the first, so the shift accelerates. fillAfter holds the
     * row at its moved place once the 100 ms are over.
     */
    private Animation createShiftAnimation(int xDelta, int yDelta) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, xDelta, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, yDelta);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true);
        anim.setDuration(100);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }
}
