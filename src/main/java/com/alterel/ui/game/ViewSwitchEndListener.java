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
        if (activity.viewFlipper.getDisplayedChild() == 0 && activity.tipEnabled && activity.tipPending) {
            // A timed tip needs a switch that began after the last tip, unless tips are unlimited.
            if (!TextUtils.isEmpty(activity.pendingTip)
                    && ((activity.isTipTimed() && startTime > activity.lastTipTime) || !activity.isTipLimited())) {
                activity.contentFragment.showTip(activity.pendingTip, activity.tipType);
                // The tip and its flag are cleared so the same tip is shown only once.
                activity.pendingTip = null;
                activity.tipPending = false;
            }
        }
    }
}
