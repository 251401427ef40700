package com.alterel.autostarts.ui;

import android.view.animation.Animation;

/**
 * After the content fades in, it hides the summary and fades in the list only when there are items
 * and some can be disabled.
 */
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
        if (this.animator.activity.contentView != null) {
            // Clearing the animation before making the view visible keeps the finished animation
            // from holding the view's final transform.
            this.animator.activity.contentView.clearAnimation();
            this.animator.activity.contentView.setVisibility(0);
        }
        if (this.animator.activity.summaryView != null) {
            this.animator.activity.summaryView.setVisibility(8);
        }
        if (this.animator.activity.manager != null && !this.animator.activity.manager.isEmpty() && this.stats != null && this.stats.canDisableCount > 0) {
            AnimationHelper.fadeOut(this.animator.activity.listLayout, 200L, 0.0f, 1.0f, new ListFadeInListener(this));
        }
    }
}
