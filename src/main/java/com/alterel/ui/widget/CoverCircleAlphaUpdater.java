/*
 * Per-frame listener that sets the layout's radius from the animated value, scales its alpha with
 * that radius, and invalidates the layout.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class CoverCircleAlphaUpdater implements AnimatorUpdateListener
{
    final MainCoverCircleLayout layout;
    
    CoverCircleAlphaUpdater( MainCoverCircleLayout layout )
    {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animator )
    {
        int value = (Integer) animator.getAnimatedValue();
        layout.radius = (Integer) animator.getAnimatedValue();
        // Integer arithmetic maps radius 0 to alpha 0 and maxRadius to 255. For example, 50 with
        // maxRadius 200 gives 12750 / 200 = 63.
        layout.alpha = 255 * value / layout.maxRadius;
        layout.invalidate();
    }
}
