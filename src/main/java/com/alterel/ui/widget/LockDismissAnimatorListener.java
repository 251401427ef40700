/*
 * Cleans up after a single row's dismiss animation in LockAndDimissListTouchListener. It hides
 * both side views, returns them and the content view to full opacity and no horizontal shift, and,
 * if asked, reports the dismissed position.
 */
package com.alterel.ui.widget;

import android.view.View;

class LockDismissAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
    final LockAndDimissListTouchListener listener;
    final View leftView;
    final View rightView;
    final View contentView;
    final boolean notifyListener;
    final int position;

    LockDismissAnimatorListener(LockAndDimissListTouchListener listener, View leftView, View rightView, View contentView, boolean notifyListener, int position)
    {
        this.listener = listener;
        this.leftView = leftView;
        this.rightView = rightView;
        this.contentView = contentView;
        this.notifyListener = notifyListener;
        this.position = position;
    }

    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
    {
        if (this.leftView != null)
        {
            this.leftView.setVisibility(View.INVISIBLE);
            // With legacyAnim set, side views keep their alpha and translation, and only their
            // visibility changes.
            if (!this.listener.legacyAnim)
            {
                com.nineoldandroids.view.ViewHelper.setAlpha(this.leftView, 1.0F);
                com.nineoldandroids.view.ViewHelper.setTranslationX(this.leftView, 0.0F);
            }
        }
        if (this.rightView != null)
        {
            this.rightView.setVisibility(View.INVISIBLE);
            if (!this.listener.legacyAnim)
            {
                com.nineoldandroids.view.ViewHelper.setAlpha(this.rightView, 1.0F);
                com.nineoldandroids.view.ViewHelper.setTranslationX(this.rightView, 0.0F);
            }
        }
        // The content view is always reset, whatever legacyAnim says, so the row is drawn in its
        // resting place again.
        com.nineoldandroids.view.ViewHelper.setTranslationX(this.contentView, 0.0F);
        com.nineoldandroids.view.ViewHelper.setAlpha(this.contentView, 1.0F);
        // onItemDismissed fires only when this flag is set and the callback is non-null.
        if (this.notifyListener)
        {
            if (this.listener.callback != null) {
                this.listener.callback.onItemDismissed(this.position);
            }
        }
    }
}
