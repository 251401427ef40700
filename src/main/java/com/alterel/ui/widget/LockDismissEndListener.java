/*
 * Chains the next step of a single dismissal: when its animator ends, it passes the row's views
 * and position to the touch listener's collapseItem.
 */
package com.alterel.ui.widget;

import android.view.View;

class LockDismissEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
    final LockAndDimissListTouchListener listener;
    final View contentView;
    final View leftView;
    final View rightView;
    final int position;

    LockDismissEndListener(LockAndDimissListTouchListener listener, View contentView, View leftView, View rightView, int position)
    {
        this.listener = listener;
        this.contentView = contentView;
        this.leftView = leftView;
        this.rightView = rightView;
        this.position = position;
    }

    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
    {
        // The views were captured at construction, so the collapse acts on the same row that was
        // animated.
        this.listener.collapseItem(this.contentView, this.leftView, this.rightView, this.position);
    }
}
