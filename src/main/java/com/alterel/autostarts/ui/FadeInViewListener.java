/*
 * Shows the manager activity's empty layout when its fade-in animation ends, clearing the
 * animation first.
 */
package com.alterel.autostarts.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Leaves the view that faded in after the footer shown, with its animation cleared.
 */
class FadeInViewListener implements Animation.AnimationListener {
    final FooterHideListener listener;

    FadeInViewListener(final FooterHideListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // Reaches the empty layout through the listener's animator and its activity; a null view
        // is skipped.
        View view = this.listener.animator.activity.emptyLayout;
        if (view != null) {
            // The finished animation is cleared before the view is made visible, so the view keeps
            // its own visible state rather than being governed by the animation.
            view.clearAnimation();
            view.setVisibility(View.VISIBLE);
        }
    }
}
