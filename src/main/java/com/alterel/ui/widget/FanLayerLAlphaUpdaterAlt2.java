/*
 * Per-frame listener that writes the animated value to the glow paint's alpha and notifies the
 * state listener.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class FanLayerLAlphaUpdaterAlt2 implements AnimatorUpdateListener
{
    final MainCircleFan fan;
    
    FanLayerLAlphaUpdaterAlt2( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        int value = (Integer) animation.getAnimatedValue();
        fan.glowPaint.setAlpha(value);
        if ( fan.stateListener != null )
        {
            // True is passed only when the animated fraction is exactly 1, which flags the final
            // frame; every other frame passes false.
            fan.stateListener.refreshThrottled( (animation.getAnimatedFraction() == 1) );
        }
    }
}
