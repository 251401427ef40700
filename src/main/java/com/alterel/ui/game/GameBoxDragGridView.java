package com.alterel.ui.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * The game box grid: after a long press the pressed game follows the finger, and the games it
 * passes over shift to make room for it. The last cell ("add") never moves.
 */
public class GameBoxDragGridView extends GameBoxBaseDragView {

    DragItemCallback dragCallback;
    private DragScrollCallback scrollCallback;

    /** Position where the dragged item was last placed. */
    int lastPosition = -1;
    int currentPosition = -1;

    private boolean dragging = false;
    private int offsetX;
    private int offsetY;

    public GameBoxDragGridView(Context context) {
        super(context);
    }

    public GameBoxDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragScrollListener(DragScrollCallback callback) {
        this.scrollCallback = callback;
    }

    public void setDragAndDropListener(DragItemCallback callback) {
        this.dragCallback = callback;
    }

    /**
     * Starts dragging the item under the last touch; called from the long click.
     */
    public void startDrag() {
        int index = findChildAt(-1, lastX, lastY);
        // The add cell (last child) can't be dragged.
        if (index == -1 || index >= getChildCount() - 1
                || (dragCallback != null && !dragCallback.canDrag(index))) {
            return;
        }
        View child = getChildAt(index);
        dragging = true;
        lastPosition = currentPosition = index;
        offsetX = lastX - child.getLeft();
        offsetY = lastY - child.getTop();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        if (dragCallback != null) {
            dragCallback.onDragStart(index);
        }
    }

    /** Moves the child at from to position to, shifting the ones between. */
    void moveItem(int from, int to) {
        moveChild(from, to);
    }

    /**
     * Index of the cell that a drop at (x, y) would go to, leaving out the dragged one and the add
     * cell; -1 when there is none.
     */
    int findDropPosition(int exclude, int x, int y) {
        int index = findChildAt(exclude, x, y);
        return index >= getChildCount() - 1 ? -1 : index;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.dispatchTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        lastX = x;
        lastY = y;
        View child = getChildAt(currentPosition);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (child != null) {
                    child.setTranslationX(x - offsetX - child.getLeft());
                    child.setTranslationY(y - offsetY - child.getTop());
                }
                if (scrollCallback != null) {
                    scrollCallback.scrollIfNeeded(x, y, this);
                }
                int target = findDropPosition(currentPosition, x, y);
                if (target != -1 && target != currentPosition) {
                    if (dragCallback != null) {
                        dragCallback.onDragMove(currentPosition, target);
                    }
                    new MoveItemRunnable(this, target, x, y).run();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            default:
                endDrag(child);
                // The up or cancel still goes to the children, which undo their pressed look.
                return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    private void endDrag(View child) {
        dragging = false;
        if (child != null) {
            child.setTranslationX(0);
            child.setTranslationY(0);
        }
        requestLayout();
        if (dragCallback != null) {
            dragCallback.onDragEnd();
        }
    }
}
