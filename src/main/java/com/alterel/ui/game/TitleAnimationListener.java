/*
 * When the boosting animation ends, records the wait flag and end time on the layout and clears
 * the pointer and subtitle animations. The subtitle is then set to the start time only if the
 * activity has resumed or the game box is visible, and the status is refreshed only if the layout
 * also reports the game box visible.
 */
package com.alterel.ui.game;

import android.util.Log;
import android.view.animation.Animation;

class TitleAnimationListener implements Animation.AnimationListener {

    TitleAnimationListener(GameBoxTitleLayout titleLayout, long startTime)
    { 
        layout = titleLayout;
        this.startTime =  startTime;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // These updates run even when the activity is neither resumed nor showing the game box.
        layout.waitingForAnim = true;
        layout.boostAnimEndTime = System.currentTimeMillis();
        layout.statePointerImage.clearAnimation();
        layout.subtitleText.clearAnimation();
        if (layout.activity.hasResumed() || layout.activity.isGameBoxVisible())
        {
            // The start time given at construction, not the end time just recorded, goes to the
            // subtitle.
            layout.subtitleText.setValue(startTime);
            if (layout.gameBoxVisible)
            {
                if (layout.debugLog)
                    Log.d("GameBoxTitleLayout", "BoostingAnimaEnd");
                layout.refreshStatus();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    final GameBoxTitleLayout layout;
    final long startTime;
}
