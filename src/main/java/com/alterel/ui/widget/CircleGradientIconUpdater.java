/*
 * Per-frame listener that sets the icon's radius from the animated value, derives its alpha from
 * that radius, and invalidates the icon so it redraws.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class CircleGradientIconUpdater implements AnimatorUpdateListener
{
    final MainItemCircleGradientIcon icon;
    
    CircleGradientIconUpdater( MainItemCircleGradientIcon icon )
    {
        this.icon = icon;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        icon.radius = (Integer) animation.getAnimatedValue();
        {
          {
                // Alpha falls linearly from 153 (255 × 0.6) when the radius equals half of
                // icon.icon's width, down to 0 when the radius reaches half of size.
                icon.alpha = (int) ( 255 * 0.6 * ( icon.size / 2 - icon.radius )
                                / ( icon.size / 2 - icon.icon.getWidth() / 2 ) );
                          
          }
        }
        
        icon.invalidate();
    }
}
