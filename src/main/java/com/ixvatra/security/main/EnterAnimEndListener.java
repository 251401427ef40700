/*
 * The start is posted to the activity's handler instead of run inside the callback, so it begins
 * in a later message, after the animation callback has returned. DelayedStartTask receives this
 * listener.
 */
package com.ixvatra.security.main;

import android.view.animation.Animation;

/**
 * Listens to the last item of the main screen's entry animation: once it has ended the engine
 * start (DelayedStartTask) is posted, so the scan begins after the screen has settled.
 */
class EnterAnimEndListener implements Animation.AnimationListener {
    final NewMainActivity activity;

    EnterAnimEndListener(NewMainActivity activity) {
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
        activity.handler.post(new DelayedStartTask(this));
    }
}
