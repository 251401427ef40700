/*
 * Touch listener for a list of JunkWrapLayout rows that lets the user swipe a row's front view
 * sideways. A down event finds the row under the finger and records its position, and move events
 * translate the front view once the gesture is mostly horizontal. On up, distance decides the
 * outcome: far right toggles the lock through LockToggleAnimatorListener, far left removes the
 * row, and short swipes spring back. A far-left removal first shows a confirmation dialog when
 * itemController.canMoveItem returns true. Thresholds are fractions of the list width chosen from
 * the screen width in dp, and per-gesture state lives in fields that are cleared on up.
 */
package com.alterel.ui.junk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.ui.widget.ViewCompatHelper;
import com.ixvatra.security.util.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Touch listener that handles swiping the rows of a junk list.
 */
@SuppressLint("Recycle")
public class JunkListViewListener implements View.OnTouchListener {
    /**
     * Raw screen coordinates of the down event; move and up measure their deltas from here.
     */
    private float downX;
    private float downY;
    /**
     * Set once a move passes the horizontal test and reset on up; only then do moves translate the
     * row.
     */
    private boolean swiping;
    /**
     * When true, down and move ignore every gesture.
     */
    private boolean blocked;
    /**
     * Must be false for a swipe to start; down and up reset it.
     */
    private boolean pressed;
    
    JunkSwipeListener itemController;
    private OnPositionChangeListener callback;
    /**
     * Starts at 1 so the first onTouch replaces it with the list width; any value under 2 is
     * fetched again, as while the list is unmeasured at width 0.
     */
    private int swipeWidth = 1;
    
    private JunkWrapLayout activeLayout;
    private View mainView;
    private View frontView;
    private View backView;
    
    /**
     * Created fresh on each down and dropped on up; down and move set its flags and up records the
     * outcome.
     */
    private SwipeGuard touchRecord = null;
    /**
     * Group and child position of the touched row, with -2 meaning no row yet; if the row's
     * positions change after down, the move is refused and up only resets the row.
     */
    int actionRow = -2;
    int actionCol = -2;
    
    /**
     * Fraction of swipeWidth a right swipe must pass; replaced by leftRatio in the constructor.
     */
    private float leftThreshold = .33f;
    /**
     * Fraction of swipeWidth a left swipe must pass; replaced by rightRatio in the constructor.
     */
    private float rightThreshold = .375f;
    private int touchSlop;
    long animDuration;
    AbsListView listView;

    public JunkListViewListener(AbsListView listView) {
        // touchSlop scales the swipe-start test, and animDuration, the platform short animation
        // time, times every row animation.
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        animDuration = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        DisplayMetrics dm = listView.getContext().getResources().getDisplayMetrics();
        int pixels = dm.widthPixels;
        // Width is converted to dp so the thresholds follow screen size rather than pixel density.
        int dp = CommonUtils.pxToDp(listView.getContext(), pixels);
        leftThreshold = leftRatio(dp);
        rightThreshold = rightRatio(dp);
        this.listView = listView;
    }
    
    /**
     * Wider screens use smaller fractions: 360dp gives .33 (right .375), 600dp gives .22 (.25) and
     * 800dp gives .18 (.2).
     */
    private float leftRatio(int width) {
        if(width < 480) {
            return .33f;
        } else if(width < 720) {
            return .22f;
        } else {
            return .18f;
        }
    }
    
    private float rightRatio(int width) {
        if(width < 480) {
            return .375f;
        } else if(width < 720) {
            return .25f;
        } else {
            return .2f;
        }
    }

    public void setItemController(JunkSwipeListener itemController) {
        this.itemController = itemController;
    }

    public void setCallback(OnPositionChangeListener callback) {
        this.callback = callback;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs on every event, before any handling.
        itemController.onListReset();
        boolean handled = false;
        if (swipeWidth < 2) swipeWidth = listView.getWidth();
        
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN: {
                touchRecord = new SwipeGuard(this);
                
                pressed = false;
                // The list also gets the raw event, so it can scroll and click until a swipe
                // cancels it.
                v.onTouchEvent(event);
                handled = handleDown(event);
                break;
            }
            
            case MotionEvent.ACTION_UP:
            // Cancel ends the gesture the same way as up, using the cancel event's coordinates.
            case MotionEvent.ACTION_CANCEL: {
                pressed = false;
                handled = handleUp(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                v.onTouchEvent(event);
                handled = handleMove(event);
                break;
            }
        }
        return handled;
    }

    private boolean handleDown(MotionEvent event) {
        if (blocked) return false;
        
        Rect rect = new Rect();
        int childCount = listView.getChildCount();
        int[] listViewCoordinates = new int[2];
        listView.getLocationOnScreen(listViewCoordinates);
        // Raw coordinates are shifted into the list's own space to match the children's hit rects.
        int x = (int) event.getRawX() - listViewCoordinates[0];
        int y = (int) event.getRawY() - listViewCoordinates[1];
        View child;
        JunkWrapLayout tmpLayout = null;

        // Stops at the first child that contains the point; a hit on a child that is not a
        // JunkWrapLayout declines the event.
        for (int i = 0; i < childCount && tmpLayout == null; i++) {
            child = listView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                if (child instanceof JunkWrapLayout) {
                    tmpLayout = (JunkWrapLayout) child;
                } else {
                    return false;
                }
            }
        }
        
        if(tmpLayout != null) {
            if(touchRecord != null) {
                // A child position of -1 sets the record's active flag, and a locked row sets its
                // disabled flag.
                if(tmpLayout.getChildPosition() == -1) {
                    touchRecord.active = true;
                }
                touchRecord.disabled = tmpLayout.isLocked();
            }
            
            // Only movable rows become the active layout; for other rows no swipe state is
            // recorded, so later moves return early.
            if(tmpLayout.isMoveable()) {
                downX = event.getRawX();
                downY = event.getRawY();
                activeLayout = tmpLayout;
                mainView = tmpLayout.findViewById(R.id.main_layout);
                frontView = tmpLayout.findViewById(R.id.front_layout);
                backView = tmpLayout.findViewById(R.id.back_layout);
                // A row without all three sub-views cannot be swiped.
                if(mainView == null || frontView == null || backView == null) {
                    return false;
                }
                actionRow = tmpLayout.getGroupPosition();
                actionCol = tmpLayout.getChildPosition();
            }
        }
        
        return true;
    }

    @TargetApi(8)
    private boolean handleMove(MotionEvent event) {
        // Refuses the move if no row is active or the row now shows another position than at down.
        if(frontView == null || 
                   backView == null || 
                   this.activeLayout == null 
                   || blocked 
                   || (actionRow != activeLayout.getGroupPosition() || actionCol != activeLayout.getChildPosition())) {
            return false;
        }
        boolean handled = false;
        View child = frontView;
        
        float deltaX = event.getRawX() - downX;
        float deltaY = event.getRawY() - downY;
        
        // A swipe starts once horizontal travel exceeds twice the touch slop and twice the
        // vertical travel: with slop 8, 20px right and 5px down qualifies, while 20px right and
        // 12px down does not.
        if(!pressed && Math.abs(deltaX) > 2 * touchSlop && Math.abs(deltaX) > Math.abs(deltaY) * 2) {
            swiping = true;
            
            // A synthetic cancel carrying the event's pointer index stops the list from scrolling
            // or clicking for the rest of the gesture.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL | (MotionEventCompat.getActionIndex(event) << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
            listView.onTouchEvent(cancel);
        }
        if(swiping) {
            handled = true;
            boolean locked = false;
            if(deltaX > 0) {
                if(touchRecord != null) {
                    touchRecord.setPendingOnce(true);
                }
                activeLayout.showRightSwipeBackground();
                // Past the right threshold the row counts as locked and further travel is damped
                // to a third: with width 1000 and .18, a 300px drag shows at 180 + 120/3 = 220px.
                if(deltaX > swipeWidth * leftThreshold) {
                    locked = true;
                    deltaX = swipeWidth * leftThreshold + (deltaX - swipeWidth * leftThreshold) / 3.f;
                }
                activeLayout.updateLockLabel(locked);
                ViewHelper.setTranslationX(child, deltaX);
                // The back view fades in over the threshold distance and stays opaque beyond it.
                ViewCompatHelper.setViewAlpha(backView, Math.min(1, Math.abs(deltaX) / (swipeWidth * leftThreshold)));
            } else {
                if(touchRecord != null) {
                    touchRecord.setPendingOnce(false);
                }
                activeLayout.showLeftSwipeBackground();
                ViewHelper.setTranslationX(child, deltaX);
                ViewCompatHelper.setViewAlpha(backView, Math.min(1, Math.abs(deltaX) / (swipeWidth * rightThreshold)));
                // Left swipes are not damped, and the front fades to 0 at twice the threshold:
                // with width 1000 and .2, a -200px drag gives the back alpha 1 and the front 0.5.
                ViewCompatHelper.setViewAlpha(frontView, Math.min(1, Math.min(1, 1.f - Math.abs(deltaX) / (swipeWidth * 2 * rightThreshold))));
            }
        }
        return handled;
    }

    private boolean handleUp(MotionEvent event) {
        if(this.frontView == null || this.activeLayout == null) {
            return false;
        }
        // A row rebound to another position since down only has its views reset.
        if(actionRow != activeLayout.getGroupPosition() || actionCol != activeLayout.getChildPosition()) {
            this.activeLayout.resetViews();
            return false;
        }
        
        View child = frontView;
        View back = this.backView;
        JunkWrapLayout layout = activeLayout;
        View main = this.mainView;
        float deltaX = event.getRawX() - downX;
        // With width 1000 and ratios .18 and .2, releasing at +190px counts as a right swipe,
        // while releasing at -150px falls short.
        boolean beyondThreshold = false;
        boolean swipeRight = false;
        // A right swipe is measured against leftThreshold and a left swipe against rightThreshold.
        if(deltaX > swipeWidth * leftThreshold || deltaX < -swipeWidth * rightThreshold) {
            beyondThreshold = true;
            swipeRight = deltaX > 0;
        }
        // If no swipe started, nothing is animated and only the state below is cleared.
        if(swiping) {
            if(beyondThreshold) {
                if(swipeRight) {
                    if(touchRecord != null) {
                        touchRecord.setValue(true);
                        touchRecord.flagged = true;
                    }
                    // swipe to right, change lock status
                    ViewPropertyAnimator.animate(child).translationX(0F).setDuration(animDuration).setListener(new LockToggleAnimatorListener(this, layout));
                } else {
                    if(touchRecord != null) {
                        touchRecord.setValue(false);
                        touchRecord.flagged = true;
                    }
                    // swipe to left, remove item
                    if(!itemController.canMoveItem(actionRow, actionCol)) {
                        // canMoveItem false slides the row out at once; true asks for confirmation
                        // first.
                        animateDismiss(deltaX, layout, main, child, back);
                    } else {
                        AlertDialogBuilder builder = new AlertDialogBuilder(listView.getContext());
                        if (layout.getItemName() != null) {
                            builder.setTitle(layout.getItemName());
                        }
                        builder.setMessage(R.string.clean_locked_item_tips);
                        // Cancelling and the negative button restore the row; the positive button
                        // removes it through ActionClickListener.
                        builder.setOnCancelListener(new CancelRestoreListener(this, child, layout));
                        builder.setNegativeButton(R.string.btn_cancel, new ConfirmRestoreListener(this, child, layout));
                        builder.setPositiveButton(R.string.btn_clean, new ActionClickListener(this, deltaX, layout, main, child, back));
                        builder.show().setCanceledOnTouchOutside(true);
                    }
                }
            } else {
                // not swiped far enough, move back
                ViewPropertyAnimator.animate(child).translationX(0F).setDuration(animDuration).setListener(new ResetLayoutAnimatorListener(this, layout));
            }
        }
        // Every up that gets this far clears the per-gesture state, whatever the outcome;
        // returning false lets the list handle the up too.
        if(touchRecord != null) {
            touchRecord.clearPending();
            touchRecord = null;
        }
        downX = 0;
        this.activeLayout = null;
        this.frontView = null;
        this.backView = null;
        this.mainView = null;
        swiping = false;
        return false;
    }
    
    /**
     * Slides the whole main view left by the list width; SlideAnimatorListener handles the end of
     * the slide.
     */
    protected void animateDismiss(float deltaX, final JunkWrapLayout layout, final View dismissView, View front, View back) {
        // Slide out item from screen.
        ViewPropertyAnimator.animate(dismissView).translationX((float) -swipeWidth)
        .setDuration(animDuration).setListener(new SlideAnimatorListener(this, layout, dismissView, front, back));
    }
    
    /**
     * Animate the dismissed item to zero-height.
     */
    final void collapseLayout(final JunkWrapLayout layout, final View dismissView, View front, View back) {
        // The collapse animates height from originalHeight down to 1, not 0.
        final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
        final int originalHeight = dismissView.getHeight();

        // HeightUpdateListener applies each animated value through lp, and
        // CollapseAnimatorListener is given originalHeight.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{originalHeight, 1}).setDuration(animDuration);
        animator.addUpdateListener(new HeightUpdateListener(this, lp, dismissView));
        animator.addListener(new CollapseAnimatorListener(this, layout, dismissView, originalHeight, front, back));
        animator.start();
    }
    
    /**
     * Slides out the row at the given position, or every deletable row when both
     * positions are -1; reports the position to the callback when no row matches.
     */
    public void closeMatchingLayouts(final int row, final int col) {
        
        boolean all = false;
        // Both positions -1 select every deletable row on screen; otherwise the scan stops at the
        // first exact match.
        if(row == -1 && col == -1) {
            all = true;
        }
        
        View child = null;
        
        AbsListView listView = this.listView;
        final int width = listView.getWidth();
        final int childCount = listView.getChildCount();
        final List workingList = new ArrayList();
        for(int index = 0; index < childCount; index++) {
            child = listView.getChildAt(index);
            
            if(child instanceof JunkWrapLayout) {
                JunkWrapLayout tmpLayout = (JunkWrapLayout) child;
                if(all && tmpLayout.isEnableDelete()) {
                    workingList.add(tmpLayout);
                } else if(tmpLayout.getGroupPosition() == row && tmpLayout.getChildPosition() == col) {
                    workingList.add(tmpLayout);
                    break;
                }
            }
        }
        if(!workingList.isEmpty()) {
            Iterator iterator = workingList.iterator();
            int i = 0;
            while(iterator.hasNext()) {
                JunkWrapLayout tmpLayout = (JunkWrapLayout) iterator.next();
                // Each row's back view is hidden, made transparent and reset to full alpha before
                // its front slides out by the list width.
                final long duration = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
                final View cacheMain = tmpLayout.findViewById(R.id.front_layout);
                final View cacheBack = tmpLayout.findViewById(R.id.back_layout);
                if(cacheBack != null) {
                    cacheBack.setVisibility(View.GONE);
                    cacheBack.setBackgroundColor(Color.TRANSPARENT);
                    ViewCompatHelper.setViewAlpha(cacheBack, 1);
                }
                // Rows start a quarter of animDuration apart: if the short time is 200ms, the
                // third row waits 200 * 2 / 4 = 100ms.
                ViewPropertyAnimator.animate(cacheMain).translationX((float) -width).setDuration(duration)
                .setStartDelay(animDuration * i++ / 4)
                .setListener(new RemoveItemAnimatorListener(this, cacheMain, duration, listView, row, col));
            }
        } else {
            // No visible row matched, so the position goes to the callback instead, if one is set.
            if(callback != null) {
                callback.onPositionChanged(row, col);
            }
        }
    }

}
