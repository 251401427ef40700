/*
 * When an animator finishes, plays the clean-finish animation, fades the bottom items, and fills
 * the storage item from MainTabManager's space progress.
 */
package com.ixvatra.security.main;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.ixvatra.security.main.engine.MainTabManager;

// Lays out the main items once the animation ends
class EngineReadyListener implements AnimatorListener {
    final NewMainActivity activity;

    EngineReadyListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.playCleanFinishAnimation();
        this.activity.fadeBottomItems();
        // currentTab holds the space progress value, not a tab index. Both updateContent and the
        // delayed theme task use it.
        int currentTab = MainTabManager.getInstance().getSpaceProgress();
        this.activity.storageItem.updateContent(currentTab, true, false);
        // DelayedProgressTask is posted on the storage view only when the clean data is ready. It
        // runs 2000 ms later and applies 100 minus that progress.
        if (this.activity.cleanData.isReady()) {
            this.activity.storageItem.postDelayed(new DelayedProgressTask(this, currentTab), 2000L);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
