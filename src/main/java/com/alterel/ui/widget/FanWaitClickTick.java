/*
 * Finish hook that calls playSimilar on the fan only if animState is still WAITING_FOR_CLICK when
 * its animation ends.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.alterel.ui.widget.MainCircleFan.ANIM_STAT;

class FanWaitClickTick extends AnimationListenerAdapter 
{
    final MainCircleFan fan;
    
    FanWaitClickTick( MainCircleFan fan, ValueAnimator animation )
    {
        super( animation );
        this.fan = fan;
    }

    @Override
    public void onAnimationFinished()
    {
        if ( fan.animState == ANIM_STAT.WAITING_FOR_CLICK )
        {
            fan.playSimilar();
        }
    }
}
