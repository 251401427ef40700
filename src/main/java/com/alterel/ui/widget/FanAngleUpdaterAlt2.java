/*
 * Per-frame listener that stores the animated integer as the fan's slideOffset. It triggers no
 * invalidation and no state listener refresh.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class FanAngleUpdaterAlt2 implements AnimatorUpdateListener 
{
    final MainCircleFan fan;
    
    FanAngleUpdaterAlt2( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        int value = (Integer) animation.getAnimatedValue();
        fan.slideOffset = value;
    }
}
