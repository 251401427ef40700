/*
 * When the bottom bar's animation ends, removes the bar from the layout and then animates the
 * empty-state view, setting it invisible first and then starting its 0-to-1
 * AnimationHelper.fadeOut with a FadeInViewListener. Each view is skipped if null.
 */
package com.alterel.autostarts.ui;

import android.view.View;
import android.view.animation.Animation;

class FooterHideListener implements Animation.AnimationListener {
    final ExpandAnimator animator;

    FooterHideListener(final ExpandAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (this.animator.activity.bottomBar != null) {
            this.animator.activity.bottomBar.clearAnimation();
            this.animator.activity.bottomBar.setVisibility(View.GONE);
        }
        if (this.animator.activity.emptyLayout != null) {
            this.animator.activity.emptyLayout.setVisibility(View.INVISIBLE);
            AnimationHelper.fadeOut(this.animator.activity.emptyLayout, 300L, 0.0f, 1.0f, new FadeInViewListener(this));
        }
    }
}
