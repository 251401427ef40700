/*
 * Finishes the flip started by ShadowRotateRunnable, reaching the view, controller and duration
 * through the runnable's owning ShadowFadeListener.
 */
package com.alterel.ui.process;

import android.view.View;
import android.view.animation.Animation;

class RotateEndListener implements Animation.AnimationListener {

    final ShadowRotateRunnable runnable;

    RotateEndListener(ShadowRotateRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        runnable.owner.view.clearAnimation();
        // Unless the color is locked, free mode is entered again with the owner's duration;
        // otherwise the view is hidden.
        if (!runnable.owner.progressController.isColorLocked()) {
            runnable.owner.progressController.setFreeMode(true, runnable.owner.durationMillis);
        } else {
            runnable.owner.view.setVisibility(View.GONE);
        }
    }
}
