/*
 * Per-frame listener that sets the unit paint's alpha from the animated integer (0 to 255 for
 * Paint.setAlpha). It neither invalidates nor calls the state listener.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class FanLayerTAlphaUpdater implements AnimatorUpdateListener
{
    final MainCircleFan fan;
    
    FanLayerTAlphaUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        int value = (Integer) animation.getAnimatedValue();
        fan.unitPaint.setAlpha(value);
    }
}
