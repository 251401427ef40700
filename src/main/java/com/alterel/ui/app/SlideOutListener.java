/*
 * Animation listener that chains ViewSlideHelper's next step to the end of the slide; start and
 * repeat events are ignored.
 */
package com.alterel.ui.app;

import android.view.animation.Animation;

/**
 * Starts the height collapse once the view has slid out.
 */
class SlideOutListener implements Animation.AnimationListener {
    final ViewSlideHelper helper;

    SlideOutListener(ViewSlideHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs only from onAnimationEnd, so the height step begins after the slide has finished.
        helper.expandHeight();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
