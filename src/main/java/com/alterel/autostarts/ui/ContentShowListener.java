/*
 * Runs when the content container's animation from ExpandAnimator ends: it makes the container
 * visible, hides the scanning header, and may start the list's animation.
 */
package com.alterel.autostarts.ui;

import android.view.View;
import android.view.animation.Animation;

class ContentShowListener implements Animation.AnimationListener {
    final ExpandAnimator animator;
    final AutostartStats stats;

    ContentShowListener(final ExpandAnimator animator, final AutostartStats stats) {
        this.animator = animator;
        this.stats = stats;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (this.animator.activity.contentContainer != null) {
            this.animator.activity.contentContainer.clearAnimation();
            this.animator.activity.contentContainer.setVisibility(View.VISIBLE);
        }
        if (this.animator.activity.scanningHeader != null) {
            this.animator.activity.scanningHeader.setVisibility(View.GONE);
        }
        // The list animation starts only when the manager has entries and the scan stats count at
        // least one item that can be disabled; null stats skip it.
        if (!AutostartManager.getInstance().isEmpty() && this.stats != null && this.stats.canDisableCount > 0) {
            AnimationHelper.fadeOut(this.animator.activity.listView, 200L, 0.0f, 1.0f, new ListFadeInListener(this));
        }
    }
}
