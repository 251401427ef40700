package com.alterel.ui.process;

import android.view.animation.Animation;

/**
 * When the scan circle stops turning, asks the activity's handler (message 4) to show the
 * scan's content.
 */
class RefreshListener implements Animation.AnimationListener {
    final CpuNormalActivity activity;

    RefreshListener(CpuNormalActivity activity) {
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
        activity.activityHandler.sendEmptyMessage(4);
    }
}
