/*
 * Fades the progress and title paints with the animated alpha and refreshes the state listener on
 * each frame. Once past 49 percent of the animation, it toggles the fan's state a single time.
 * Waiting for a click becomes cleaning and clears currentPath. Any other state becomes waiting for
 * a click, and the click listener may then be asked to refresh counts.
 */
package com.alterel.ui.widget;

import android.util.Log;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.alterel.ui.widget.MainCircleFan.ANIM_STAT;

class FanPhaseUpdater implements AnimatorUpdateListener
{
    final MainCircleFan fan;
    
    FanPhaseUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        int value = (Integer) animation.getAnimatedValue();
        // Both paints share one alpha, so the progress and title fade in step.
        fan.progressPaint.setAlpha(value);
        fan.titlePaint.setAlpha(value);
        if ( fan.stateListener != null )
        {
            fan.stateListener.refreshThrottled( (animation.getAnimatedFraction() == 1) );
        }
        // switch the state once, halfway through the fade
        if ( !fan.clickInProgress && (animation.getAnimatedFraction()) >= 0.49f )
        {
            // The flag stays set until FanCompleteCheck clears it, so later runs of this animation
            // cannot switch the state again before then.
            fan.clickInProgress = true;
            if ( fan.animState == ANIM_STAT.WAITING_FOR_CLICK )
            {
                fan.animState = ANIM_STAT.CLEANING;
                if ( fan.debugLog )
                    Log.i( "fan_debug", "start cleaning:  " + fan.animState );
                fan.currentPath = "";
            }
            else
            {
                // Every state other than WAITING_FOR_CLICK, including CALCULATING and CLEANING,
                // lands here.
                fan.animState = ANIM_STAT.WAITING_FOR_CLICK;
                // onRefreshCounts() is skipped when goal is 100 or while showTeaching is set.
                if ( fan.goal != 100 && fan.clickListener != null && !fan.showTeaching )
                {
                    fan.clickListener.onRefreshCounts();
                }
                if ( fan.debugLog )
                    Log.i( "fan_debug", "start click:  " + fan.animState );
            }
        }   
    }
}
