package com.alterel.ui.game;

import android.text.TextUtils;
import android.view.animation.Animation;

import com.alterel.anim.AnimationEndAdapter;

/**
 * When a view switch animation ends, shows any pending tip if the first child is displayed.
 */
class ViewSwitchEndListener extends AnimationEndAdapter{
    final GameBoxActivity activity;
    final long startTime;

    ViewSwitchEndListener(GameBoxActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // All three conditions must hold, so a tip is only shown on child 0.
        if (activity.animationController.getDisplayedChild() == 0 && activity.autostartStats && activity.isFixedProblem) {
            // With a timestamp set, the tip needs a switch that began after it.
            if (!TextUtils.isEmpty(activity.problemPackage)
                    && ((activity.isTimestampSet() && startTime > activity.lastTimestamp) || !activity.isTimestampSet())) {
                activity.contentFragment.showTip(activity.problemPackage, activity.subtitleType);
                // The tip is cleared so the same tip is shown only once.
                activity.problemPackage = null;
            }
        }
    }
}
