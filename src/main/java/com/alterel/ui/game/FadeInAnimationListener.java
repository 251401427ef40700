/*
 * Animation listener that marks the activity's timestamp as set as soon as the animation starts;
 * its end and repeat callbacks do nothing.
 */
package com.alterel.ui.game;

import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {
    final GameBoxActivity activity;

    FadeInAnimationListener(GameBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.setTimestampSet(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
