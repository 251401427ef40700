/*
 * Animation listener that acts only at the end. It sends empty message 2 to the fragment's
 * uiHandler, so the next step runs from the handler's queue rather than inside the animation
 * callback.
 */
package com.alterel.functionfragment;

import android.view.animation.Animation;

/**
 * Once the list background has slid in, the scan views fade out and the result list is shown
 * (message 2 of the fragment's handler).
 */
class FlipInListener implements Animation.AnimationListener {
    final JunkStandardFragment fragment;

    FlipInListener(JunkStandardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.uiHandler.sendEmptyMessage(2);
    }
}
