/*
 * Per-frame listener that applies the animated integer as the goal number paint's alpha (0 to
 * 255). It neither invalidates the fan nor calls its state listener.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class FanLayerSAlphaUpdaterAlt2 implements AnimatorUpdateListener 
{
    final MainCircleFan fan;
    
    FanLayerSAlphaUpdaterAlt2( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        int value = (Integer) animation.getAnimatedValue();
        fan.goalNumberPaint.setAlpha(value);
    }
}
