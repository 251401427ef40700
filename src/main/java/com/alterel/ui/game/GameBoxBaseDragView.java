/*
 * A grid-shaped AdapterView that puts one child per adapter position into rows of four, sizes
 * itself from the first item's height, and turns touches into item clicks and long-click
 * callbacks. setAdapter registers an observer and drops all children; onMeasure then computes the
 * height, and onLayout creates missing children, assigns rows and columns, and positions them.
 * moveChild reorders one child and slides the others to their new places, holding layoutLocked so
 * no new layout pass starts meanwhile. Press state, the pending long-press runnable and the
 * highlight are set on ACTION_DOWN and cleared on lift or cancel.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

public class GameBoxBaseDragView  extends AdapterView {


    /**
     * Last touch coordinates seen by dispatchTouchEvent; both are -1 when no touch is in progress.
     */
    int               lastX = -1;
    int               lastY = -1;
    /**
     * The column count is fixed at 4, and spacing stays 0 because nothing assigns it, so cells sit
     * edge to edge.
     */
    private int               columns           = 4;
    private int        spacing        = 0;

    /**
     * Cached grid height from computeContentHeight, used by onMeasure and refreshed by moveChild.
     */
    private int        contentHeight     = 0;
    private Rect               hitRect = new Rect();

    /**
     * While true, requestLayout calls are ignored; moveChild sets it around its own layout work.
     */
    boolean                    layoutLocked  = false;

    private BaseAdapter       adapter            = null;

    /**
     * The single background transition currently running, or null.
     */
    private TransitionDrawable highlightDrawable = null;

    private final DataSetObserver dataObserver = new GameBoxDataObserver(this);
    
    @Override
    public Adapter getAdapter() {
        return getBaseAdapter();
    }

    /** {@inheritDoc} */
    @Override
    public void setAdapter(Adapter adapter) {
        // The adapter passed here must be a BaseAdapter, as the cast requires.
        setAdapter((BaseAdapter)adapter);
    }

    public  GameBoxBaseDragView(Context context){
        super(context);
    }

    public  GameBoxBaseDragView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public  GameBoxBaseDragView (Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
    
    public BaseAdapter getBaseAdapter() {
        return adapter;
    }

    /** {@inheritDoc} */
    @Override
    public View getSelectedView() {
        return null;
    }

    public void setAdapter(BaseAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter
        // triggers refreshes. Removing all children makes onLayout rebuild every view from the new
        // adapter.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataObserver);
        }
        removeAllViewsInLayout();
        requestLayout();
    }

    /** {@inheritDoc} */
    @Override
    public void setSelection(int i) {
    }

    /** {@inheritDoc} */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter == null) {
            return;
        }
        // A view is created only for positions that have no child yet, so existing children keep
        // their order. For example, with 3 children and a count of 5, views for positions 3 and 4
        // are appended. Their row and column come from i/4 and i%4 (position 5 is row 1, column 1)
        // until updateChildIndices recomputes them.
        int count = (adapter == null ? 0 : adapter.getCount());
        if(count >= 1){
            for (int i = 0; i < count; i++) {
                if (getChildAt(i) == null) {
                    View view = this.adapter.getView(i, null, this);
                    LayoutParams params = new LayoutParams(new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    params.row = i / columns + 0;
                    params.column = 0 + i % columns;
                    params.position = i;
                    addViewInLayout(view, -1, params, true);
                }
            }
            updateChildIndices();
            layoutItems(-1, false);
        }
    }

    protected void moveChild(int fromIndex, int toIndex) {
        // Children are moved with the ...InLayout calls, which do not request layout. The lock
        // also blocks the requestLayout that setLayoutParams triggers in updateChildIndices, so
        // only the animated layoutItems call below places the items.
        layoutLocked = true;
        if (fromIndex != toIndex) {
            View v = getChildAt(fromIndex);
            v.clearAnimation();
            removeViewInLayout(v);
            addViewInLayout(v, toIndex, v.getLayoutParams());
        }
        contentHeight = computeContentHeight();
        updateChildIndices();
        // Every child except the one now at toIndex slides from its old position to its new one.
        layoutItems(toIndex, true);
        layoutLocked = false;
    }

    /** {@inheritDoc} */
    @Override
    public void requestLayout() {
        if (layoutLocked) {
            return;
        }
        super.requestLayout();
    }

    protected Rect layoutItems(int animIndex, boolean shouldAnimate) {
        // Each cell's width is the inner width split among the columns; for example, a measured
        // width of 400 with spacing 0 gives itemW 100. A column of -1 makes the child span the
        // full width starting at column 0. The method always returns null.
        int x = spacing;
        int y = spacing;
        int width = getMeasuredWidth() - spacing * 2;
        int itemW = (width - (columns - 1) * spacing) / columns;
        // When animating, the last adapter position is neither laid out nor shifted in this pass.
        int count = adapter.getCount() - (shouldAnimate ? 1 : 0);
        int highestInRow = 0;
        int lastRow = 0;
        for (int position = 0; position < count; position++) {
            View item = getChildAt(position);
            Point origin = new Point(item.getLeft(), item.getTop());

            LayoutParams params = (LayoutParams) item.getLayoutParams();
            int iW = (params.column == -1 ? width : params.span * (itemW + spacing) - spacing);
            this.measureItem(item, iW, params.height);

            int column = params.column;

            // Each time the row number changes, y moves down by the tallest item of the previous
            // row plus spacing.
            if (lastRow != params.row) {
                y += highestInRow + spacing;
                lastRow = params.row;
                highestInRow = 0;
            }
            highestInRow = Math.max(highestInRow, item.getMeasuredHeight());

            if (column == -1) {
                column = 0;
            }
            item.layout(x + column * (itemW + spacing), y, x + column * (itemW + spacing) + iW, y
                    + item.getMeasuredHeight());
            if (shouldAnimate && position != animIndex) {
                Point newPos = new Point(x + column * (itemW + spacing), y);

                animateShift(item, origin, newPos);
            }

        }

        return null;
    }

    protected final void animateShift(final View v,Point origin,Point newPos) {
        v.clearAnimation();
        
        // The animation starts at the offset from the new position back to the old one and ends at
        // zero. The view, already laid out at newPos, therefore appears to slide there from
        // origin. For example, an origin x of 0 and a newPos x of 100 give a dX of -100. It runs
        // for 150 ms and leaves no transform behind.
        int dX = -newPos.x + origin.x;
        int dY = -newPos.y + origin.y;

        TranslateAnimation trans = new TranslateAnimation(
                Animation.ABSOLUTE,
                dX,
                Animation.ABSOLUTE,
                0,
                Animation.ABSOLUTE,
                dY,
                Animation.ABSOLUTE,
                0);
        trans.setDuration(150);
        trans.setFillAfter(false);
        trans.setFillEnabled(false);

        v.startAnimation(trans);
    }

    protected void measureItem(View child, int width, int height) {
        int childHeightSpec;
        int childWidthSpec;

        // WRAP_CONTENT lets the child choose its own size along that axis; any other value is
        // applied exactly.
        if (height == LayoutParams.WRAP_CONTENT) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY);
        }
        if (width == LayoutParams.WRAP_CONTENT) {
            childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        child.measure(childWidthSpec, childHeightSpec);

    }

    protected int findChildAt(int exclude, int x, int y) {
        // Returns the first child, other than the excluded index, whose hit rectangle in this
        // view's coordinates contains the point, or -1 if none does.
        for (int i = 0; i < getChildCount(); i++) {
            if (i != exclude) {
                View result = getChildAt(i);
                result.getHitRect(hitRect);
                if (hitRect.contains(x, y)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void handleTap(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        int index = findChildAt(-1, x, y);
        // A click fires only when the finger lifts over the same child it pressed, so releasing
        // over another cell or over a gap produces no click.
        if (index != -1 && index == pressedIndex) {
            View child = getChildAt(index);
            performItemClick(child, index, adapter.getItemId(index));
        }
    }

    private int       touchX;
    private int       touchY;
    int               pressedIndex;
    private Runnable longPressRunnable;

    private static final int STATE_IDLE   = 0;

    private static final int STATE_PRESS  = 1;


    
	int               pressState        = STATE_IDLE;

    /**
     * Forwards the event to the registered long-click listener, with the adapter's id for that
     * position. Nothing happens if no listener is registered.
     */
    void fireItemLongClick(int index) {
        View child = getChildAt(index);
        long id = adapter.getItemId(index);
        OnItemLongClickListener l = getOnItemLongClickListener();
        if (l != null) {
            l.onItemLongClick(this, child, index, id);
        }
    }

    private void scheduleLongPress() {
        // The runnable is created once and reused. It is posted to run after the system long-press
        // timeout and removed in resetTouchState.
        if (longPressRunnable == null) {
            longPressRunnable = new PendingPositionTask(this);
        }
        postDelayed(longPressRunnable,
                ViewConfiguration.getLongPressTimeout());
    }

    protected void startHighlight(View v) {
        if (v == null) {
            return;
        }
        // Only one highlight runs at a time, and only when the child's current background is a
        // TransitionDrawable. The transition lasts exactly the long-press timeout, so it finishes
        // when a long press would fire.
        if (highlightDrawable != null) {
            return;
        }
        if (v.getBackground() == null) {
            return;
        }
        if (!(v.getBackground().getCurrent() instanceof TransitionDrawable)) {
            return;
        }
        highlightDrawable = (TransitionDrawable) v.getBackground().getCurrent();
        highlightDrawable.startTransition(ViewConfiguration
                .getLongPressTimeout());
    }

    protected void clearHighlight() {
        if (highlightDrawable == null) {
            return;
        }
        // resetTransition returns the drawable to its first layer before the reference is dropped.
        highlightDrawable.resetTransition();
        highlightDrawable = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an adapter, or inside the layout editor, the default AdapterView measurement is
        // used.
        if (isInEditMode() || adapter == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is set first so computeContentHeight can size the cells from it.
        setMeasuredDimension(width, contentHeight);
        contentHeight = computeContentHeight();
        setMeasuredDimension(width, contentHeight);
    }

    private int computeContentHeight() {
        // Every row is treated as being as tall as the first item measured at one cell's width. If
        // no child exists yet, a throwaway view is taken from the adapter just to measure it.
        int itemHeight = 0;
        int count = (adapter == null ? 0 : adapter.getCount());
        if (count > 0) {
            View item = getChildAt(0);
            if (item == null) {
                item = adapter.getView(0, null, this);
            }
            LayoutParams params = new LayoutParams(
                    new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
            int width = getMeasuredWidth() - spacing * 2;
            int itemW = (width - (columns - 1) * spacing) / columns;
            measureItem(item, params.span * (itemW + spacing) - spacing, params.height);
            itemHeight = item.getMeasuredHeight();
        }
        int computedHeight = 0;
        int i = 0;
        // Spacing goes only between rows. For example, 6 items in 4 columns with an item height of
        // 120 and spacing of 8 give 120 + 8 + 120 = 248.
        while (i < count) {
            computedHeight += itemHeight;
            if ((i + columns) < count) {
                computedHeight += spacing;
            }
            i += columns;
        }
        return computedHeight;
    }

    private void updateChildIndices() {
        // Children are walked in order, adding each span to col. With span 1 and 4 columns,
        // children 0–3 land in row 0, columns 0–3, and child 4 starts row 1 at column 0. A child
        // whose span overflows the row keeps its previous row and column, and only its position is
        // updated.
        int column = 0;
        int n = adapter.getCount();
        int row = 0 + 0;
        int col = 0;
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            params.position = i;
            col += params.span;
            if (col <= columns) {
                row = row + 0;
                params.row = row;
                params.column = 0 + column;
                column = col;
            }
            if (col >= columns) {
                col = 0;
                row++;
                column = 0;
            }
            child.setLayoutParams(params);
        }
    }

    private void onPress(MotionEvent e) {
        touchX = (int) e.getX();
        touchY = (int) e.getY();

        // pressedIndex is -1 when the touch lands between cells; the long press is scheduled
        // either way.
        pressedIndex = findChildAt(-1, touchX, touchY);
        scheduleLongPress();
        pressState = STATE_PRESS;
    }

    /** {@inheritDoc} */
    @Override
    public void childDrawableStateChanged(View child) {
        // Each drawable state change of a child, such as becoming pressed, tries to start that
        // child's highlight.
        startHighlight(child);
        super.childDrawableStateChanged(child);
    }

    private void resetTouchState() {
        clearHighlight();
        removeCallbacks(longPressRunnable);
        pressState = STATE_IDLE;
        lastX = lastY = -1;
    }

    /** {@inheritDoc} */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no children, touches pass straight through and nothing is tracked.
        if (getChildCount() == 0) {
            return super.dispatchTouchEvent(ev);
        }
        lastX = (int) ev.getX();
        lastY = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onPress(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move does not change the press state, so the pending long press can still fire
                // while the finger moves.
                break;
            case MotionEvent.ACTION_UP:
                if (pressState == STATE_PRESS) {
                    handleTap(ev);
                }
                resetTouchState();
                break;
            // Cancel and any other action clear the press without producing a tap.
            default:
                resetTouchState();
                break;
        }

        // The event is always passed on to the children as well.
        return super.dispatchTouchEvent(ev);
    }

    public static class LayoutParams extends android.view.ViewGroup.LayoutParams {

        /**
         * span defaults to 1, and position, row and column stay -1 until layout assigns them.
         */
        public int span     = 1;
        public int position = -1;
        public int row      = -1;
        public int column   = -1;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            applyDefaultSize();
        }

        private void applyDefaultSize() {
            // Width is forced to MATCH_PARENT, and a MATCH_PARENT height becomes WRAP_CONTENT, so
            // measureItem sizes height from the content.
            if (width != ViewGroup.LayoutParams.MATCH_PARENT) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }
}
