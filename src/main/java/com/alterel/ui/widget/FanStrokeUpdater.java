/*
 * Per-frame listener that animates the outer ring's stroke width, applies it to the ring paint,
 * and recomputes the ring's bounds so the stroke stays centred on ringRadius.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class FanStrokeUpdater implements AnimatorUpdateListener
{
    final MainCircleFan fan;
    
    FanStrokeUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        int value = (Integer) animation.getAnimatedValue();
        fan.ringStrokeWidth = value;
        fan.outerRingPaint.setStrokeWidth(fan.ringStrokeWidth);
        // The bounds are recomputed, and the state listener refreshed, only once outerRingRect
        // exists.
        if ( fan.outerRingRect != null )
        {
            // Each side lies ringRadius plus half the stroke away from the view centre. For
            // example, width 400, radius 150 and stroke 10 give left = 200 − 150 − 5 = 45.
            fan.outerRingRect.left = fan.viewWidth / 2f - fan.ringRadius - fan.ringStrokeWidth / 2;
            fan.outerRingRect.right = fan.viewWidth / 2f + fan.ringRadius + fan.ringStrokeWidth / 2;
            fan.outerRingRect.top = fan.viewHeight / 2f - fan.ringRadius - fan.ringStrokeWidth / 2;
            fan.outerRingRect.bottom = fan.viewHeight / 2f + fan.ringRadius + fan.ringStrokeWidth / 2;
            if ( fan.stateListener != null )
            {
                fan.stateListener.refreshThrottled( (animation.getAnimatedFraction() == 1) );
            }
        }
    }
}
