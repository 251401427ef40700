/*
 * Per-frame listener that stores the animated percent as progressFrom, converts it to the fan's
 * sweep angle, and refreshes the state listener.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class FanProgressAngleUpdater implements AnimatorUpdateListener
{
    final MainCircleFan fan;
    
    FanProgressAngleUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        int value = (Integer) animation.getAnimatedValue();
        fan.progressFrom = value;
        // Converts percent to degrees: 25 gives 25 / 100 × 360 = 90, and 100 gives a full 360.
        fan.sweepAngle = (int) (fan.progressFrom / 100f * 360);
        if ( fan.stateListener != null )
        {
            fan.stateListener.refreshThrottled( (animation.getAnimatedFraction() == 1) );
        }
    }
}
