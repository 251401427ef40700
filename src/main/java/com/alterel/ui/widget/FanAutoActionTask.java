/*
 * When its finish hook runs, cancels the fan's sweep animation set, but only if teaching is shown,
 * goal is exactly 100 and that set is still running.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;

class FanAutoActionTask extends AnimationListenerAdapter{
    final MainCircleFan fan;

    FanAutoActionTask( MainCircleFan fan, ValueAnimator animation ) 
    {
        super( animation );
        this.fan = fan;
    }

    @Override
    public void onAnimationFinished()
    {
        if ( fan.showTeaching && fan.goal == 100 && fan.sweepAnimSet.isRunning() && fan.sweepAnimSet != null )
        {
            fan.sweepAnimSet.cancel();
        }

    }
}
