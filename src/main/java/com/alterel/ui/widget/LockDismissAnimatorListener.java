package com.alterel.ui.widget;

import android.view.View;

/**
 * At the end of a dismiss, hides the side views, resets the alpha and translation of the moved
 * views, and optionally reports the position.
 */
class LockDismissAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
    final LockAndDimissListTouchListener listener;
    final View firstView;
    final View secondView;
    final View thirdView;
    final boolean notifyListener;
    final int position;

    LockDismissAnimatorListener(LockAndDimissListTouchListener listener, View firstView, View secondView, View thirdView, boolean notifyListener, int position)
    {
        this.listener = listener;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.notifyListener = notifyListener;
        this.position = position;
    }

    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
    {
        if (this.firstView != null)
        {
            this.firstView.setVisibility(View.INVISIBLE);
            // Without legacy animation, alpha and translation are reset so recycled rows appear
            // normally.
            if (!this.listener.legacyAnim)
            {
                com.nineoldandroids.view.ViewHelper.setAlpha(this.firstView, 1.0F);
                com.nineoldandroids.view.ViewHelper.setTranslationX(this.firstView, 0.0F);
            }
        }
        if (this.secondView != null)
        {
            this.secondView.setVisibility(View.INVISIBLE);
            if (!this.listener.legacyAnim)
            {
                com.nineoldandroids.view.ViewHelper.setAlpha(this.secondView, 1.0F);
                com.nineoldandroids.view.ViewHelper.setTranslationX(this.secondView, 0.0F);
            }
        }
        com.nineoldandroids.view.ViewHelper.setTranslationX(this.thirdView, 0.0F);
        com.nineoldandroids.view.ViewHelper.setAlpha(this.thirdView, 1.0F);
        if (this.notifyListener)
        {
            if (this.listener.callback != null) {
                this.listener.callback.onItemDismissed(this.position);
            }
        }
    }
}
