/*
 * Per-frame listener that sets the outer ring paint's alpha (0 to 255 for Paint.setAlpha) from the
 * animated integer, with no invalidation or state listener call.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class FanLayerPAlphaUpdater implements AnimatorUpdateListener
{
    final MainCircleFan fan;
    
    FanLayerPAlphaUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        int value = (Integer) animation.getAnimatedValue();
        fan.outerRingPaint.setAlpha(value);
    }
}
