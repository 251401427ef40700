package com.alterel.ui.process;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;

/**
 * Plays the top icon's fade in and out again each time the fade out ends, while the screen is
 * open.
 */
class FadeAnimationListener implements Animation.AnimationListener {
    final CpuNormalActivity activity;
    final AnimationSet fadeSet;

    FadeAnimationListener(CpuNormalActivity activity, AnimationSet fadeSet) {
        this.activity = activity;
        this.fadeSet = fadeSet;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!activity.isFinishing() && activity.topAnimIcon != null) {
            activity.topAnimIcon.startAnimation(fadeSet);
        }
    }
}
