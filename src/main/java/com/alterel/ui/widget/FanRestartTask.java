/*
 * Finish hook that calls stopAnimations on the fan when the animation it was built with completes.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;

class FanRestartTask extends AnimationListenerAdapter
{
    final MainCircleFan fan;
    
    FanRestartTask( MainCircleFan fan, ValueAnimator animation )
    {
        super( animation );
        this.fan = fan;
    }

    @Override
    public void onAnimationFinished()
    {
        fan.stopAnimations();
    }
}
