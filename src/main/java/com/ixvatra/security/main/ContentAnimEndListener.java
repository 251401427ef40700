/*
 * Only the end of the animation acts: it calls MainResultFragment.showListAnimation, so the list
 * animation starts after the content animation and never alongside it. Start and repeat are
 * ignored.
 */
package com.ixvatra.security.main;

import android.view.animation.Animation;

/**
 * Once the result content has slid in, the result list plays its own layout animation.
 */
class ContentAnimEndListener implements Animation.AnimationListener {
    final MainResultFragment resultFragment;

    ContentAnimEndListener(MainResultFragment resultFragment) {
        this.resultFragment = resultFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        resultFragment.showListAnimation();
    }
}
