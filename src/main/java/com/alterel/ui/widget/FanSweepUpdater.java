/*
 * Per-frame listener that stores the animated integer as the fan's dotRadius and refreshes the
 * state listener, flagging the frame whose animated fraction is exactly 1 as final.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class FanSweepUpdater implements AnimatorUpdateListener
{
    final MainCircleFan fan;
    
    FanSweepUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        int value = (Integer) animation.getAnimatedValue();
        fan.dotRadius = value;
        if ( fan.stateListener != null )
        {
            fan.stateListener.refreshThrottled( (animation.getAnimatedFraction() == 1) );
        }
    }
}
