/*
 * Per-frame listener that applies the animated integer as the pulse paint's alpha (0 to 255 for
 * Paint.setAlpha). It neither invalidates the fan nor calls the state listener.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class FanLayerNAlphaUpdater implements AnimatorUpdateListener
{
    final MainCircleFan fan;
    
    FanLayerNAlphaUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        int value = (Integer) animation.getAnimatedValue();
        fan.pulsePaint.setAlpha(value);
    }
}
