/*
 * Per-frame listener that sets the goal number paint's alpha from the animated integer (0 to 255
 * for Paint.setAlpha). It neither invalidates nor notifies.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class FanLayerSAlphaUpdater implements AnimatorUpdateListener
{
    final MainCircleFan fan;
    
    FanLayerSAlphaUpdater( MainCircleFan fan )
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
