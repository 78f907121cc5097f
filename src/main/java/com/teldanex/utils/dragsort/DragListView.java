/*
 * A ListView whose rows can be reordered by dragging a row's handle. A down touch on the handle
 * turns the row into a bitmap in a floating window, marks the row as the gap in DragAdapter and
 * saves the order. Each move then places the image, auto-scrolls, reorders the backup and animates
 * every row the finger crosses. On lift or cancel, stopDrag removes the window and copies the
 * backup into the shown list, and onDrop then clears the gap and refreshes. The adapter must be a
 * DragAdapter, and the direction state carries over from move to move within one drag.
 */
package com.teldanex.utils.dragsort;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.teldanex.R;

/**
 * 可拖动排序的列表视图
 *
 */
@SuppressLint({"NewApi", "HandlerLeak"})
public class DragListView extends ListView {
    // Duration in milliseconds of the slide animations on crossed rows.
    private static final int ANIMATION_DURATION = 200;
    private static final int STATE_IDLE = 1;
    // The message codes that DragHandler switches on; arg1 carries the y coordinate.
    public static final int MSG_DROP = 0x1001;
    public static final int MSG_MOVE = 0x1002;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    // The vertical distance in pixels between the first two visible rows. It is measured once and
    // stays 0 if fewer than two rows are shown.
    private int itemSpacing = 0;

    // Screen y minus list y at touch-down, which turns list coordinates into the floating window's
    // coordinates.
    private int rawOffsetY;
    // The distance from the touched row's top to the finger, which keeps the finger at the same
    // spot on the floating image.
    private int touchOffsetY;

    // startPosition is where the drag began, dragPosition is the row under the finger, and
    // lastPosition is the slot the drag last filled, which handleDragMove advances one row at a
    // time.
    private int startPosition;
    private int dragPosition;
    private int lastPosition;

    private ImageView dragImageView;

    private int scrollOffset;
    // A finger above the upper bound or below the lower bound scrolls the list.
    private int scrollUpperBound;
    private int scrollLowerBound;
    // isDragStarted is set on a handle touch and cleared by stopDrag; while it is set, down events
    // are not intercepted again.
    private boolean isDragStarted = false, isPendingDrag = false;
    private boolean spacingMeasured = false;
    private DragState dragState;
    private int firstVisible;
    // When true, touches go straight to the normal ListView handling.
    private boolean locked;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.dragState = new DragState();
        initWindowManager();
    }

    private void initWindowManager() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    // Runs on the first touch because it needs laid-out children. The flag is set first, so the
    // method runs only once even when spacing stays 0. Example: a height of 900 gives bounds of
    // 300 and 600.
    private void measureSpacing() {
        spacingMeasured = true;
        scrollUpperBound = getHeight() / 3;
        scrollLowerBound = getHeight() * 2 / 3;

        int[] firstPosition = new int[2];
        int[] secondPosition = new int[2];
        ViewGroup firstChild = (ViewGroup) getChildAt(0);
        ViewGroup secondChild = (ViewGroup) getChildAt(1);
        if (firstChild != null) {
            firstChild.getLocationOnScreen(firstPosition);
            if (secondChild != null) {
                secondChild.getLocationOnScreen(secondPosition);
                itemSpacing = Math.abs(secondPosition[1] - firstPosition[1]);
            }
        }
    }

    // Every path that handles the down event returns false, so the row still receives it. A drag
    // starts only when the touch is on or within 20 px left of the handle's left edge.
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /* Convert to int, same coordinate space as getChildAt(), etc. */
        if (ev.getAction() != MotionEvent.ACTION_DOWN || locked || isDragStarted || isPendingDrag) {
            return super.onInterceptTouchEvent(ev);
        }

        int x = (int) ev.getX();
        int y = (int) ev.getY();
        dragPosition = startPosition = lastPosition = pointToPosition(x, y);
        if (dragPosition == INVALID_POSITION) {
            return super.onInterceptTouchEvent(ev);
        }
        if (!spacingMeasured)
            measureSpacing();

        // The child index is the adapter position minus the first visible position.
        ViewGroup item = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
        final DragAdapter adapter = (DragAdapter) getAdapter();
        this.dragState.item = adapter.getItem(dragPosition);

        // Example: y 250 with a row top of 200 gives a touchOffsetY of 50.
        touchOffsetY = y - item.getTop();
        rawOffsetY = (int) (ev.getRawY() - y);
        View dragHandle = item.findViewById(R.id.drag_item_image);
        if (dragHandle.getVisibility() == View.VISIBLE && dragHandle != null && x > dragHandle.getLeft() - 20) {
            // The drawing cache is rebuilt after the grey background is set, so the bitmap shows
            // the row on a solid fill.
            item.destroyDrawingCache();
            item.setDrawingCacheEnabled(true);
            item.setBackgroundColor(0xFFEFEFEF);
            Bitmap bm = Bitmap.createBitmap(item.getDrawingCache(true));
            // The gap is marked and the list refreshed so that getView blanks the row, and the
            // order is saved before any move reaches moveBackupItem.
            lockAdapter();
            adapter.setDragPosition(startPosition);
            adapter.notifyDataSetChanged();
            showDragImage(bm, y);
            isDragStarted = true;
            adapter.saveBackup();
        } else {
            return false;
        }
        return false;
    }

    // Scales from zero to zero about the centre and holds the result, so any view it runs on stays
    // collapsed.
    public Animation getScaleAnimation() {
        Animation sanim = new ScaleAnimation(0f, 0f, 0f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sanim.setFillAfter(true);
        return sanim;
    }

    // Clears hideDragItem so that getView blanks the dragged row.
    private void lockAdapter() {
        DragAdapter dragAdapter = ((DragAdapter) getAdapter());
        dragAdapter.setHideDragItem(false);
    }

    // Handles events only while a floating image exists. A cancel drops like a lift; other actions
    // are consumed without effect.
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragImageView == null || dragPosition == INVALID_POSITION || locked) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The image is moved before the rows are reordered, so the bitmap follows the
                // finger even when no row is crossed.
                int move = (int) ev.getY();
                moveDragImage(move);
                handleDragMove(move);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int drop = (int) ev.getY();
                // stopDrag restores the built order before onDrop refreshes the rows, which is the
                // same order DragHandler uses.
                stopDrag();
                onDrop(drop);

                return true;
        }

        return true;
    }

    // Values match DragAdapter's constants because they are passed to it through setMoveDirection.
    private static final int MOVE_DIRECTION_UP = 0;
    private static final int MOVE_DIRECTION_DOWN = 1;
    private static final int MOVE_DIRECTION_NO_MOVE = -1;

    // moveForward is true while crossed rows slide out of the way and false while they slide back.
    // moveDirection names the way the crossed rows move, so moving to later rows sets UP.
    private boolean moveForward = true;
    private int moveDirection = MOVE_DIRECTION_NO_MOVE;
    private int downwardTarget;
    private int upwardTarget;
    private int pendingPosition;
    // The position of the row that receives this step's animation.
    private int animatedPosition;

    // Only the backup is reordered during the drag, and the shown list changes when stopDrag
    // restores it. Equal positions do nothing.
    private void moveItem(int oldPosition, int newPosition) {
        DragAdapter adapter = (DragAdapter) getAdapter();
        if (oldPosition != newPosition) {
            adapter.moveBackupItem(oldPosition, newPosition);
        }
    }

    // 拖动经过的每一项都播放一次位移动画
    private void handleDragMove(int y) {
        final DragAdapter dragAdapter = (DragAdapter) getAdapter();
        // Only y matters, so x is 0. An invalid position, such as a gap between rows or a point
        // past the end, and the row already reached both return early.
        int newPosition = pointToPosition(0, y);

        if (newPosition == INVALID_POSITION || newPosition == lastPosition) {
            return;
        }

        firstVisible = getFirstVisiblePosition();
        dragPosition = newPosition;

        // The backup takes the whole jump at once, and the loop then animates one crossed row per
        // step. Example: going from lastPosition 2 to 5 runs three steps, animates rows 3, 4 and
        // 5, and leaves lastPosition at 5.
        moveItem(lastPosition, dragPosition);
        int delta = newPosition - lastPosition;
        int steps = Math.abs(delta);
        for (int i = 1; i <= steps; i++) {
            int offset = itemSpacing;
            View moveItem;
            Animation anim;

            if (delta > 0) {
                if (moveDirection == MOVE_DIRECTION_NO_MOVE) {
                    moveDirection = MOVE_DIRECTION_UP;
                    moveForward = true;
                }

                // Reversing direction flips moveForward. While it is false, the row at
                // lastPosition slides back to its place. If the target lies past startPosition,
                // the next row is slid forward instead and moveForward flips back.
                if (moveDirection == MOVE_DIRECTION_DOWN) {
                    downwardTarget = newPosition;
                    moveDirection = MOVE_DIRECTION_UP;
                    moveForward = !moveForward;
                }

                if (moveForward) {
                    animatedPosition = lastPosition + 1;
                } else {
                    if (startPosition < newPosition) {
                        animatedPosition = lastPosition + 1;
                        moveForward = !moveForward;
                    } else {
                        animatedPosition = lastPosition;
                    }
                }
                lastPosition++;
                // Rows crossed while moving to later positions slide up by one spacing.
                offset = -offset;
            } else {
                if (moveDirection == MOVE_DIRECTION_NO_MOVE) {
                    moveDirection = MOVE_DIRECTION_DOWN;
                    moveForward = true;
                }
                if (moveDirection == MOVE_DIRECTION_UP) {
                    upwardTarget = newPosition;
                    moveDirection = MOVE_DIRECTION_DOWN;
                    moveForward = !moveForward;
                }

                if (moveForward) {
                    animatedPosition = lastPosition - 1;
                } else {
                    if (startPosition > newPosition) {
                        animatedPosition = lastPosition - 1;
                        moveForward = !moveForward;
                    } else {
                        animatedPosition = lastPosition;
                    }
                }
                lastPosition--;
            }

            // The adapter gets the same spacing and direction, so rows that getView builds while
            // these are set start the same shift.
            dragAdapter.setItemOffset(itemSpacing);
            dragAdapter.setAnimateMove(moveForward);
            dragAdapter.setMoveDirection(moveDirection);
            moveItem = ((ViewGroup) getChildAt(animatedPosition - getFirstVisiblePosition()));
            // A forward step slides the row to offset and holds it there. A backward step starts
            // the row at -offset, where the earlier slide left it, and brings it back to 0.
            anim = moveForward ? createSlideInAnimation(0, offset) : createSlideOutAnimation(0, -offset);
            moveItem.startAnimation(anim);
        }

    }

    // stopDrag has already set the adapter's direction to -1, so the rows rebuilt here have no gap
    // and start no shift.
    private void finishDrag(int start, int end) {
        final DragAdapter adapter = (DragAdapter) getAdapter();
        adapter.setDragPosition(-1);
        adapter.setHideDragItem(true);
        adapter.notifyDataSetChanged();
    }

    private void showDragImage(Bitmap bm, int y) {
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP;
        windowParams.x = 0;
        // Example: y 250, a touchOffsetY of 50 and a rawOffsetY of 300 put the image's top at
        // screen y 500, over the row it copies.
        windowParams.y = y - touchOffsetY + rawOffsetY;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Because the window is not focusable and not touchable, touches keep reaching the list
        // underneath.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        windowParams.windowAnimations = 0;
        windowParams.alpha = 0.8f;
        windowParams.format = PixelFormat.TRANSLUCENT;
        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        windowManager.addView(iv, windowParams);
        dragImageView = iv;
    }

    public void moveDragImage(int y) {
        int y1 = y - touchOffsetY;
        // When the row's top would be above the list, the image stays where it is, but scrolling
        // still runs.
        if (dragImageView != null && y1 >= 0) {
            windowParams.alpha = 1f;
            windowParams.y = y - touchOffsetY + rawOffsetY;
            windowManager.updateViewLayout(dragImageView, windowParams);
        }
        autoScroll(y);
    }

    // Places the dragged row at its current top plus scrollOffset. Example: an upper bound of 300
    // with y 100 gives 200/10+1 = 21 px downward, which reveals earlier rows. A lower bound of 600
    // with y 700 gives -101/10 = -10.
    public void autoScroll(int y) {
        if (y < scrollUpperBound) {
            // scroll up
            scrollOffset = (scrollUpperBound - y) / 10 + 1;
        } else if (y > scrollLowerBound) {
            // scroll down
            scrollOffset = -(y - scrollLowerBound + 1) / 10;
        } else {
            scrollOffset = 0;
        }

        final View v = getChildAt(dragPosition - getFirstVisiblePosition());
        setSelectionFromTop(dragPosition, v.getTop() + scrollOffset);
    }

    // Resets the direction state for the next drag and copies the order built during the drag into
    // the shown list.
    public void stopDrag() {
        isDragStarted = false;
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }

        moveForward = true;
        moveDirection = MOVE_DIRECTION_NO_MOVE;
        DragAdapter adapter = ((DragAdapter) getAdapter());
        adapter.setMoveDirection(moveDirection);
        adapter.restoreBackup();
    }

    public void onDrop(int y) {
        finishDrag(0, y);
    }

    // Moves the view from its place by the given deltas and holds it there. The second
    // interpolator replaces the first.
    private Animation createSlideInAnimation(int xDelta, int yDelta) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, xDelta, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, yDelta);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true);
        anim.setDuration(ANIMATION_DURATION);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }

    // Starts the view displaced by the deltas and returns it to its place.
    private Animation createSlideOutAnimation(int xDelta, int yDelta) {
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, xDelta, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, yDelta, Animation.RELATIVE_TO_SELF, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true);
        anim.setDuration(ANIMATION_DURATION);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }

    // A Handler created without a Looper binds to the thread that builds the view, so
    // DragHandler's messages run on that thread.
    Handler handler = new DragHandler(this);
}
