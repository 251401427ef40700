/*
 * Runs when the flip animation ends and puts the main activity's process item into its
 * cleaned-finished state.
 */
package com.ixvatra.security.main;

import android.view.animation.Animation;

// Shows the process item when the animation ends
class ViewFlipEndListener implements Animation.AnimationListener {
    final NewMainActivity activity;

    ViewFlipEndListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.processItem.onCleanedFinished();
    }
}
