/*
 * Puts a swiped row back when its animator ends. The content view returns to full opacity and no
 * shift, and each side view that is present is reset and then hidden.
 */
package com.alterel.ui.widget;

import android.view.View;

class LockDismissRestoreListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
    final LockAndDimissListTouchListener listener;
    final View contentView;
    final View leftView;
    final View rightView;

    LockDismissRestoreListener(LockAndDimissListTouchListener listener, View contentView, View leftView, View rightView){
        this.listener = listener;
        this.contentView = contentView;
        this.leftView = leftView;
        this.rightView = rightView;
    }

    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
    {
        // The content view is always reset, whatever legacyAnim says.
        com.nineoldandroids.view.ViewHelper.setAlpha(this.contentView, 1.0F);
        com.nineoldandroids.view.ViewHelper.setTranslationX(this.contentView, 0.0F);
        if (this.leftView != null)
        {
            // With legacyAnim set, the side view's alpha and translation are left as they are, and
            // only its visibility changes.
            if (!this.listener.legacyAnim)
            {
                com.nineoldandroids.view.ViewHelper.setAlpha(this.leftView, 1.0F);
                com.nineoldandroids.view.ViewHelper.setTranslationX(this.leftView, 0.0F);
            }
            // Hidden even when legacyAnim skips the reset.
            this.leftView.setVisibility(View.INVISIBLE);
        }
        if (this.rightView != null)
        {
            if (!this.listener.legacyAnim)
            {
                com.nineoldandroids.view.ViewHelper.setAlpha(this.rightView, 1.0F);
                com.nineoldandroids.view.ViewHelper.setTranslationX(this.rightView, 0.0F);
            }
            this.rightView.setVisibility(View.INVISIBLE);
        }
    }
}
