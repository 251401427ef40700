/*
 * Per-frame listener that applies the animated integer as the unit paint's alpha (0 to 255). It
 * neither invalidates the fan nor notifies its state listener.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class FanLayerTAlphaUpdaterAlt2 implements AnimatorUpdateListener
{
    final MainCircleFan fan;
    
    FanLayerTAlphaUpdaterAlt2( MainCircleFan fan )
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
