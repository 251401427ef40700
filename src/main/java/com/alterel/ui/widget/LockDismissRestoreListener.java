package com.alterel.ui.widget;

import android.view.View;

/**
 * Puts a row back after a cancelled swipe and hides its side views.
 */
class LockDismissRestoreListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
    final LockAndDimissListTouchListener listener;
    final View firstView;
    final View secondView;
    final View thirdView;

    LockDismissRestoreListener(LockAndDimissListTouchListener listener, View firstView, View secondView, View thirdView){
        this.listener = listener;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
    {
        com.nineoldandroids.view.ViewHelper.setAlpha(this.firstView, 1.0F);
        com.nineoldandroids.view.ViewHelper.setTranslationX(this.firstView, 0.0F);
        if (this.secondView != null)
        {
            if (!this.listener.legacyAnim)
            {
                com.nineoldandroids.view.ViewHelper.setAlpha(this.secondView, 1.0F);
                com.nineoldandroids.view.ViewHelper.setTranslationX(this.secondView, 0.0F);
            }
            this.secondView.setVisibility(View.INVISIBLE);
        }
        if (this.thirdView != null)
        {
            if (!this.listener.legacyAnim)
            {
                com.nineoldandroids.view.ViewHelper.setAlpha(this.thirdView, 1.0F);
                com.nineoldandroids.view.ViewHelper.setTranslationX(this.thirdView, 0.0F);
            }
            this.thirdView.setVisibility(View.INVISIBLE);
        }
    }
}
