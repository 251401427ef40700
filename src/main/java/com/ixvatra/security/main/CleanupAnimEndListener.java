/*
 * Removes the cleanup result view once its exit animation ends. It removes the result fragment,
 * clears the result frame, makes the items clickable again, and drops the stored fragment and
 * animation references.
 */
package com.ixvatra.security.main;

import android.view.animation.Animation;

import com.alterel.ui.app.cache.UiUtils;

// Listener for cleanup result view exit animation
class CleanupAnimEndListener implements Animation.AnimationListener {
    final NewMainActivity activity;

    CleanupAnimEndListener(NewMainActivity activity) {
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
        // All of this is skipped if the activity is finishing, so no fragment transaction is
        // committed on a closing activity.
        if (!UiUtils.isActivityFinishing(this.activity)) {
            if (this.activity.resultFragment != null) {
                this.activity.getSupportFragmentManager().beginTransaction().remove(this.activity.resultFragment).commit();
            }
            this.activity.resultFrame.removeAllViews();
            this.activity.setItemsClickable(true);
            // Both references are set to null only after the fragment has been removed, so a later
            // result starts with no leftover fragment.
            this.activity.resultFragment = null;
            this.activity.resultMoveOutAnim = null;
        }
    }
}
