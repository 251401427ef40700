package com.alterel.ui.widget;

import android.view.View;

/**
 * Starts the collapse of the row once the slide has finished.
 */
class LockDismissEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
    final LockAndDimissListTouchListener listener;
    final View firstView;
    final View secondView;
    final View thirdView;
    final int position;

    LockDismissEndListener(LockAndDimissListTouchListener listener, View firstView, View secondView, View thirdView, int position)
    {
        this.listener = listener;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.position = position;
    }

    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
    {
        this.listener.collapseItem(this.firstView, this.secondView, this.thirdView, this.position);
    }
}
