/*
 * An animation callback that acts only at the end of the fade, by posting message 2 to the
 * activity's handler. Start and repeat are ignored.
 */
package com.alterel.processcleaner;

import android.view.animation.Animation;

/**
 * When the result panel has faded out, the activity finishes and the app exits (message 2).
 */
class FadeOutAnimationListener implements Animation.AnimationListener {

    final OneTapCleanerActivity activity;

    FadeOutAnimationListener(OneTapCleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting through the handler runs the exit after this callback returns rather than inside
        // it.
        activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
