/*
 * Lets the user drag a ListView row sideways: dragging right reveals the row's back_left view,
 * labelled lock or unlock from the item's ProcessModel, and dragging left reveals back_right while
 * fading the row. onTouch routes ACTION_DOWN to beginSwipe, ACTION_MOVE to moveSwipe once
 * horizontal travel dominates, and ACTION_UP to finishSwipe. These three share the touched row's
 * views, its data position and the down x coordinate, which finishSwipe clears. The
 * LockDismissListener callback gates the gesture through isLocked, canSwipeAt and canDismissAt,
 * and receives onItemReset and onDismissFinished. The remaining public methods run the slide-out,
 * restore, collapse and list-exit animations, handing their completion to animator listener
 * classes that take this instance.
 */
package com.alterel.ui.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.alterel.func.process.ProcessModel;
import com.alterel.lite.R;

import java.util.ArrayList;
import java.util.List;

public class LockAndDimissListTouchListener implements View.OnTouchListener {
    LockDismissListener callback;
    /**
     * Starts at 1 so every viewWidth < 2 check reads the list width lazily, once the list has been
     * laid out.
     */
    private int viewWidth = 1;
    ListView listView;
    /**
     * Rows queued by collapseItem, each wrapped as a LockDismissItem.
     */
    List pendingDismisses = new ArrayList();
    private View leftBack;
    private View rightBack;
    private int touchSlop;
    private float downRawX;
    private boolean swiping;
    private View childLayout;
    private ProcessModel processModel = null;
    private boolean ignoreTouch;
    /**
     * Data position of the touched row, that is, the adapter position minus header views;
     * finishSwipe resets it to INVALID_POSITION.
     */
    private int pendingPosition;
    private float lastDeltaX = 0;
    private float lastX, lastY;
    /**
     * True below Ice Cream Sandwich; those devices skip the alpha fades and get immediate
     * visibility changes instead.
     */
    boolean legacyAnim = false;
    private boolean enabled = true;

    /**
     * Data positions whose drags are swallowed: beginSwipe and moveSwipe return true for them, and
     * finishSwipe returns without animating.
     */
    private int[] excludedPositions = null;

    /**
     * Sums of absolute per-event movement since ACTION_DOWN, compared in onTouch to tell a
     * horizontal drag from a vertical scroll.
     */
    private float accumulatedDx;
    private float accumulatedDy;
    /**
     * Row translation used past the rightward threshold instead of the raw drag distance; zero
     * means the row follows the finger.
     */
    float slideOffset = 0f;
    private long lastActionTime = 0l;
    private long shortAnimTime;
    /**
     * Set by animateListIn to the time until its last row animation ends.
     */
    private long animDelay = 0l;

    public LockAndDimissListTouchListener(ListView listView, LockDismissListener lockDismissListener) {
        touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        shortAnimTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.listView = listView;
        this.callback = lockDismissListener;
        legacyAnim = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The width is 0 before layout, so it is re-read until it holds a real value.
        if (viewWidth < 2) {
            viewWidth = listView.getWidth();
        }
        if (!enabled) {
            // When disabled, the event is still forwarded to the view so normal list behaviour
            // continues.
            view.onTouchEvent(motionEvent);
            return false;
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                accumulatedDx = 0;
                accumulatedDy = 0;
                lastX = motionEvent.getX();
                lastY = motionEvent.getY();
                // The list gets the down event first so it can start its own press and scroll
                // handling; beginSwipe's result only decides whether this listener consumes it.
                view.onTouchEvent(motionEvent);
                return beginSwipe(view, motionEvent);
            }
            case MotionEvent.ACTION_UP: {
                finishSwipe(view, motionEvent);

                // Returning false lets the list handle the up event as well.
                return false;
            }
            case MotionEvent.ACTION_MOVE:
                if (!ignoreTouch) {
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    accumulatedDx += Math.abs(x - lastX);
                    accumulatedDy += Math.abs(y - lastY);
                    lastX = x;
                    lastY = y;
                    // Example: moves of (3,5) and then (4,1) total dx 3, dy 5 after the first, so
                    // it is skipped as vertical, and dx 7, dy 6 after the second, which reaches
                    // moveSwipe.
                    if (accumulatedDx < accumulatedDy) {
                        return false;
                    }
                    moveSwipe(view, motionEvent);
                }
                break;
        }
        return false;
    }

    /**
     * Finds the row under the finger and prepares its content and back views for dragging. Returns
     * true only when a row was hit, the callback reports locked, and canSwipeAt allows the
     * position.
     */
    private boolean beginSwipe(View view, MotionEvent motionEvent) {
        if (!ignoreTouch) {
            slideOffset = 0f;
            lastDeltaX = 0;
            this.downRawX = 0;
            Rect hitRect = new Rect();
            View foundChild = null;
            int childCount = listView.getChildCount();

            int listViewCoords[] = new int[2];
            listView.getLocationOnScreen(listViewCoords);
            // Raw screen coordinates are shifted into the list's space because child hit rects are
            // relative to the list.
            int x = (int) motionEvent.getRawX() - listViewCoords[0];
            int y = (int) motionEvent.getRawY() - listViewCoords[1];
            boolean isChildView = false;
            for (int i = 0; i < childCount; i++) {
                foundChild = listView.getChildAt(i);
                foundChild.getHitRect(hitRect);
                if (hitRect.contains(x, y)) {
                    isChildView = true;
                    break;
                }
            }
            if (!isChildView) {
                return false;
            }
            if (!this.callback.isLocked()) {
                return false;
            }
            if (foundChild != null) {
                this.downRawX = motionEvent.getRawX();
                // Header views are subtracted so the position matches the data positions used by
                // the callback and excludedPositions.
                pendingPosition = listView.getPositionForView(foundChild) - listView.getHeaderViewsCount();
                if (!this.callback.canSwipeAt(pendingPosition)) {
                    return false;
                }
                childLayout = foundChild.findViewById(R.id.childLayout);
                leftBack = foundChild.findViewById(R.id.back_left);
                rightBack = foundChild.findViewById(R.id.back_right);

                if (leftBack != null && rightBack != null) {
                    // Excluded rows still claim the gesture but get no label or fade setup.
                    if (excludedPositions != null && excludedPositions.length > 0 ) {
                        for (int l = 0; l < excludedPositions.length; l++) {
                            if ( pendingPosition == excludedPositions[l] ) {
                                return true;
                            }
                        }
                    }
                    if (pendingPosition >= 0 && listView.getCount() > pendingPosition) {
                        boolean checked = false;
                        if (listView.getItemAtPosition(pendingPosition) instanceof ProcessModel) {
                            processModel = (ProcessModel) listView.getItemAtPosition(pendingPosition);
                            if (processModel != null) {
                                checked = processModel.isChecked();
                            }
                        }
                        // An unchecked item shows the unlock label and a checked one the lock
                        // label, so the revealed text names the action opposite to the current
                        // state.
                        if (!checked) {
                            ((TextView) leftBack).setText(R.string.pm_item_unlock);
                            if (!legacyAnim) {
                            }
                        } else {
                            ((TextView) leftBack).setText(R.string.pm_item_lock);
                            if (!legacyAnim) {
                            }
                        }
                    }
                    lastDeltaX = 0;
                    if (!legacyAnim) {
                        // Both back views start at 40% opacity; moveSwipe raises the one on the
                        // dragged side.
                        ViewHelper.setAlpha(leftBack, 0.4f);
                        ViewHelper.setAlpha(rightBack, 0.4f);
                    }
                    return true;
                }

                // Rows without both back views are still claimed and can be dragged; only the
                // back-view handling is skipped.
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * On release, either hands the row to the callback, restores it, or slides it back with a
     * listener, then clears all per-gesture state.
     */
    private void finishSwipe(View view, MotionEvent motionEvent) {
        if (excludedPositions != null && excludedPositions.length > 0) {
            for (int i = 0; i < excludedPositions.length; i++) {
                if (pendingPosition == excludedPositions[i]) {
                    return;
                }
            }
        }
        // Release distance from the down point; a negative value means a leftward drag.
        float deltaX = motionEvent.getRawX() - downRawX;
        boolean animate = false;
        boolean animatedResetRight = false;
        Rect hitRect = new Rect();
        int childCount = listView.getChildCount();

        int listViewCoords[] = new int[2];
        listView.getLocationOnScreen(listViewCoords);
        int x = (int) motionEvent.getRawX() - listViewCoords[0];
        int y = (int) motionEvent.getRawY() - listViewCoords[1];
        View foundCurrItem = null;
        int currPosition = -1;
        for (int i = 0; i < childCount; i++) {
            foundCurrItem = listView.getChildAt(i);
            foundCurrItem.getHitRect(hitRect);
            if (hitRect.contains(x, y)) {
                // Computed the same way as pendingPosition, so the two can be compared to tell
                // whether the finger was lifted over the row it started on.
                currPosition = i + listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
                break;
            }
        }
        // The thresholds differ by direction. Example with viewWidth 720 and integer division: a
        // left drag needs more than 270 px (3/8 of the width) and a right drag more than 240 px
        // (1/3).
        if ((deltaX < 0 && Math.abs(deltaX) > viewWidth * 3 / 8) || deltaX > viewWidth / 3) {
            animate = true;
            animatedResetRight = (deltaX > 0);
        }

        // Fields are copied into final locals because they are cleared below while the animations
        // and the callback still need them.
        final View leftBack = this.leftBack;
        final View rightBack = this.rightBack;
        final View contentView = childLayout;
        final boolean reseting = (animate && animatedResetRight);
        final int currentPosition = currPosition;
        final int pos = pendingPosition;
        // Long leftward drag: if it is released over the starting row, the callback takes over
        // through onItemReset; otherwise the row animates back.
        if (animate && !animatedResetRight) {
            if (contentView != null && callback != null && currentPosition == pendingPosition) {
                callback.onItemReset(contentView, leftBack, rightBack, null, pos);
            } else {
                restoreItem(contentView, leftBack, rightBack);
            }
        } else {
            // Short drags and long rightward drags slide the content back to zero; reseting tells
            // the listener whether the rightward threshold was passed.
            if (deltaX < 0 && !legacyAnim) {
                if (rightBack != null) {
                	ViewPropertyAnimator.animate(rightBack).alpha(0.0f).setDuration(shortAnimTime);
                }
            }
            if (contentView != null )
            	ViewPropertyAnimator.animate(childLayout).translationX(0.0f).alpha(1.0f).setDuration(shortAnimTime)
            .setListener(new LockDismissAnimatorListener(this, leftBack, rightBack, contentView, reseting, pos));
            	
        }
        slideOffset = 0f;
        lastDeltaX = 0;

        // With the held views cleared, moveSwipe's null checks skip every view update until the
        // next beginSwipe.
        this.leftBack = null;
        this.rightBack = null;
        childLayout = null;
        processModel = null;
        this.downRawX = 0;
        pendingPosition = ListView.INVALID_POSITION;
        swiping = false;
    }

    /**
     * Once the drag passes touch slop, takes the gesture from the list, then moves the content,
     * fades the back views and shows the one on the dragged side. onTouch ignores the returned
     * value.
     */
    private boolean moveSwipe(View view, MotionEvent motionEvent) {
        if (excludedPositions != null && excludedPositions.length > 0) {
            for (int i = 0; i < excludedPositions.length; i++) {
                if (pendingPosition == excludedPositions[i]) {
                    return true;
                }
            }
        }
        float deltaX = motionEvent.getRawX() - downRawX;
        // Runs on every move beyond the slop: the parent is told not to intercept, and a copy of
        // the event turned into ACTION_CANCEL is sent to the list so it drops its press and scroll
        // tracking.
        if (Math.abs(deltaX) > touchSlop) {
            swiping = true;
            listView.requestDisallowInterceptTouchEvent(true);
            MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            listView.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
        }

        if (swiping) {
            if (deltaX < 0) {
                if (!legacyAnim) {
                    if (rightBack != null && childLayout != null) {
                        // Example with viewWidth 720 and deltaX -120: the right back view becomes
                        // 3*120/720 = 0.5 opaque and the content 1 - 360/1440 = 0.75.
                        ViewHelper.setAlpha(this.rightBack, Math.min(1, 3 * Math.abs(deltaX) / viewWidth));
                        ViewHelper.setAlpha(childLayout, Math.min(1, Math.min(1, 1 - 3 * Math.abs(deltaX) / (viewWidth*2))));
                    }
                }
               slideOffset = 0f;
            } else {
                // The callback can veto rightward drags; the row then stays where it is.
                if (callback != null && !callback.canDismissAt(-1)) {
                    return true;
                }
                // Past one third of the width the row follows with resistance: slideOffset starts
                // at that third, and each move adds (deltaX - lastDeltaX) * viewWidth /
                // (sqrt(deltaX) * deltaX). Example: viewWidth 720, lastDeltaX 240 and deltaX 250
                // add 7200 / 3952.8 ≈ 1.82 px, so a 10 px finger step moves the row under 2 px,
                // and the step shrinks as the drag grows.
                if (deltaX > viewWidth / 3) {
                    float cos = (deltaX-lastDeltaX) * viewWidth / ((float) Math.sqrt(deltaX) * deltaX);
                    if (slideOffset == 0) {
                        slideOffset = viewWidth / 3;
                    }
                    slideOffset += cos;
                } else {
                    slideOffset = 0f;
                }

                if (!legacyAnim) {
                    if (leftBack != null) {
                        ViewHelper.setAlpha(leftBack, Math.min(1, 3 * Math.abs(deltaX) / viewWidth));
                    }
                }
            }
            lastDeltaX = deltaX;

            if (childLayout != null) {
            	// A zero slideOffset means the row tracks the finger directly.
            	ViewHelper.setTranslationX(childLayout, slideOffset ==0 ?deltaX:slideOffset);
            }

            if (leftBack != null && rightBack != null) {
                int leftVisibility = leftBack.getVisibility();
                int rightVisibility = rightBack.getVisibility();
                // Only the back view on the dragged side is visible; visibility is set only when
                // it differs.
                if (deltaX > 0) {
                    if (rightVisibility != View.INVISIBLE) {
                        rightBack.setVisibility(View.INVISIBLE);
                    }
                    if (leftVisibility != View.VISIBLE) {
                        leftBack.setVisibility(View.VISIBLE);
                    }
                } else if (deltaX < 0) {
                    if (leftVisibility != View.INVISIBLE) {
                        leftBack.setVisibility(View.INVISIBLE);
                    }
                    if (rightVisibility != View.VISIBLE) {
                        rightBack.setVisibility(View.VISIBLE);
                    }
                }
            }

            return false;
        }
        return true;
    }

    /**
     * Handles view restore motion
     *
     * @param view
     * @param bottomView
     * @param rightView
     */
    public void restoreItem(final View view, final  View bottomView, final View rightView) {
        // A null view does nothing; the three views go to LockDismissRestoreListener, which is set
        // as the listener of the animation back to zero translation and full opacity.
        if (view != null) {
        	
        	ViewPropertyAnimator.animate(view).translationX(0.0f).alpha(1.0f).setDuration(shortAnimTime)
            .setListener(new LockDismissRestoreListener(this, view, bottomView, rightView));
        }
    }

    /**
     * Handles list item slide out motion
     *
     * @param view
     * @param bottomView
     * @param rightView
     */
    public void slideOutItem(final View view, final View bottomView, final View rightView, final int position) {
        if (viewWidth < 2) {
            viewWidth = listView.getWidth();
        }
        // Before Ice Cream Sandwich both back views are hidden at once; otherwise only the right
        // back view slides a full width left and fades.
        if (legacyAnim && bottomView != null && rightView != null) {
            bottomView.setVisibility(View.INVISIBLE);
            rightView.setVisibility(View.INVISIBLE);
        } else if (rightView != null) {
        	ViewPropertyAnimator.animate(rightView).translationX((float) -viewWidth).alpha(0.0f).setDuration( shortAnimTime);
        }
        if (view != null) {
        	// The content slides a full width left and fades to zero; LockDismissEndListener
        	// receives the views and the position.
        	ViewPropertyAnimator.animate(view).translationX((float) -viewWidth).alpha(0.0f).setDuration( shortAnimTime)
            .setListener(new LockDismissEndListener(this, view, bottomView, rightView, position ));
        }
    }

    public void dismissItem(View view, int position) {
        if (view != null && position >= 0) {
            if (viewWidth < 2) {
                viewWidth = listView.getWidth();
            }
            // Records the time of the dismiss; the row's childLayout is slid out together with the
            // back views this listener currently holds.
            lastActionTime = System.currentTimeMillis();
            if (legacyAnim) {
                slideOutItem( view.findViewById(R.id.childLayout), leftBack, rightBack, position);
            } else {
                slideOutItem( view.findViewById(R.id.childLayout), leftBack, rightBack, position);
            }
        }
    }

   
    public void dismissItemNow(View view, int position) {
        if (view != null && position >= 0) {
            if (viewWidth < 2) {
                viewWidth = listView.getWidth();
            }
            lastActionTime = System.currentTimeMillis();
             // Slides the whole row view rather than its childLayout, with no back views.
             slideOutItem(view, null, null, position);
        } 
    }

    public long getAnimDelay() {
        return this.animDelay;
    }

    public void animateListIn(boolean dismiss) {
        // Without dismiss, the callback is told at once that dismissal finished.
        if (!dismiss) {
            if (callback != null) {
                callback.onDismissFinished();
            }
        } else if (listView != null){
            if (viewWidth < 2) {
                viewWidth = listView.getWidth();
            }
            int childCount = listView.getChildCount();
            // Collects every visible row, including any nulls, for the listener on the last row.
            ArrayList<View> recycleList = new ArrayList<View>();
            for (int i = 0; i < childCount; i++) {
                int index = i;
                if (index < 0) {
                    index = 0;
                }
                View childView = listView.getChildAt(index);
                recycleList.add(childView);
                if (childView != null) {
                    // Example with shortAnimTime 200 and five rows: the first four start after 50,
                    // 100, 150 and 200 ms; the last also starts after 200 ms, giving animDelay 200
                    // + 200 = 400. Only the last row's animation carries the recycle listener.
                    if (i < childCount - 1) {
                        ViewPropertyAnimator.animate(childView).translationX((float) -viewWidth).alpha(1.0f).
                        setStartDelay((index + 1) * shortAnimTime/4).setDuration( shortAnimTime);

                    }else {
                    	animDelay = index*shortAnimTime/4+shortAnimTime;

                        ViewPropertyAnimator.animate(childView).translationX((float) -viewWidth).setStartDelay(index*shortAnimTime/4).
                        setDuration( shortAnimTime).alpha(1.0f)
                        .setListener(new LockDismissRecycleListener(this, recycleList));

                    }
                }
            }

        }
    }
    /**
     * Hides both back views and shrinks the row from its current height to 1 px, with
     * LockDismissHeightUpdateListener applying each frame through the row's layout params. The row
     * is queued in pendingDismisses before the animator starts, and LockDismissBatchListener
     * receives this instance.
     */
    final void collapseItem(final View view, final View leftView, final View rightView, final int position) {
        if (leftView != null) {
            leftView.setVisibility(View.GONE);
        }
        if (rightView != null) {
            rightView.setVisibility(View.GONE);
        }
        final ViewGroup.LayoutParams viewGroupLayout = view.getLayoutParams();
        int originalHeight = view.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{originalHeight, 1}).
                setDuration(shortAnimTime);
        animator.addListener(new LockDismissBatchListener(this));
        animator.addUpdateListener(
                new LockDismissHeightUpdateListener(this, viewGroupLayout ,
                        view ));
        pendingDismisses.add(new LockDismissItem( this ,position, view, leftView, rightView));
        animator.start();
    }
}
