/*
 * Animation listener for the rotation built by OneTapCleanerActivity.createRotateAnimation. On
 * start it shows the used-memory percentage and queues the first progress step; on end it starts
 * the intro animation.
 */
package com.alterel.processcleaner;

import android.view.View;
import android.view.animation.Animation;

class OneTapAnimationListener implements Animation.AnimationListener {

    final OneTapCleanerActivity activity;

    OneTapAnimationListener(OneTapCleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.startIntroAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Values below 10 get a leading zero so the label keeps two digits, e.g. 7 shows as "07%".
        if (activity.totalMemory < 10) {
            activity.usedMemText.setText((new StringBuilder("0")).append(
                    activity.totalMemory).append("%").toString());
        } else {
            activity.usedMemText.setText((new StringBuilder()).append(
                    activity.totalMemory).append("%").toString());
        }
        activity.usedMemText.setVisibility(View.VISIBLE);
        // Queues message 6 after 300 ms; updateProgress re-queues the same code for each later
        // counter step.
        activity.handler.sendEmptyMessageDelayed(6, 300L);
    }

}
