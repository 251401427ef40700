/*
 * Per-frame listener that copies the animated integer into the fan's slideOffset. Unlike several
 * sibling updaters, it neither invalidates the fan nor calls the state listener.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class FanAngleUpdater implements AnimatorUpdateListener
{
    final MainCircleFan fan;
    
    FanAngleUpdater( MainCircleFan fan )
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
