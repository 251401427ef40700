/*
 * When the scanning circle's animation ends, swaps the scanning header for the scanned one: the
 * circle stops loading and is removed, the scanning item text is set to null, the progress view is
 * hidden and the scanned header is shown. Each view is null-checked, so absent views are skipped.
 */
package com.alterel.autostarts.ui;

import android.view.View;
import android.view.animation.Animation;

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
        if (this.animator.activity.circleView != null) {
            this.animator.activity.circleView.stopLoading();
            this.animator.activity.circleView.setVisibility(View.GONE);
        }
        this.animator.activity.setScanningItemText(null, null);
        if (this.animator.activity.scanningProgress != null) {
            this.animator.activity.scanningProgress.setVisibility(View.GONE);
        }
        if (this.animator.activity.scannedHeader != null) {
            this.animator.activity.scannedHeader.setVisibility(View.VISIBLE);
        }
    }
}
