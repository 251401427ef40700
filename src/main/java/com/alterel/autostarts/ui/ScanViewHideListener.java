package com.alterel.autostarts.ui;

import android.view.animation.Animation;

/**
 * When the scan view finishes fading, it hides the scan view and progress view and shows the
 * result view.
 */
class ScanViewHideListener implements Animation.AnimationListener {
    final ExpandAnimator animator;

    ScanViewHideListener(final ExpandAnimator animator) {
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
        if (this.animator.activity.scanView != null) {
            this.animator.activity.scanView.hide();
            this.animator.activity.scanView.setVisibility(8);
        }
        // Panels are reset with null arguments before result visibility is set.
        AutostartManagerActivity.resetPanels(this.animator.activity, null, null);
        if (this.animator.activity.progressView != null) {
            this.animator.activity.progressView.setVisibility(8);
        }
        if (this.animator.activity.resultView != null) {
            this.animator.activity.resultView.setVisibility(0);
        }
    }
}
