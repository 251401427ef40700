/*
 * Runs when the refresh animation ends. It first puts the junk item into its cleaned-finished
 * state and then makes the activity's items clickable again.
 */
package com.ixvatra.security.main;

import android.view.animation.Animation;

// Shows the junk item and re-enables the items when the animation ends
class RefreshAnimEndListener implements Animation.AnimationListener {
    final NewMainActivity activity;

    RefreshAnimEndListener(NewMainActivity activity) {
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
        this.activity.junkItem.onCleanedFinished();
        this.activity.setItemsClickable(true);
    }
}
