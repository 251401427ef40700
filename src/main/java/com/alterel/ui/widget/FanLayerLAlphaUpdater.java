/*
 * Per-frame listener that applies the animated value as the glow paint's alpha and asks the state
 * listener to refresh.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class FanLayerLAlphaUpdater implements AnimatorUpdateListener
{
    final MainCircleFan fan;
    
    FanLayerLAlphaUpdater( MainCircleFan fan )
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
            // Passes true only on the frame whose animated fraction is exactly 1, which marks the
            // final value.
            fan.stateListener.refreshThrottled( (animation.getAnimatedFraction() == 1) );
        }
    }
}
