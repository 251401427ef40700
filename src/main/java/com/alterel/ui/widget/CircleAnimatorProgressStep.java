/*
 * Per-frame listener for the forward percent animation started in animateTo. It copies each
 * animated value into both percent fields, seeks the colour animators and then reports progress.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class CircleAnimatorProgressStep implements AnimatorUpdateListener
{
    final CircleColorAnimator animator;
    
    CircleAnimatorProgressStep( CircleColorAnimator animator )
    {
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        int value = (Integer) animation.getAnimatedValue();
        animator.currentPercent = value;
        animator.targetPercent = value;
        
        // While paused, the colours are seeked to the mapped value instead of the raw one. With
        // the default mapProgress these are equal.
        animator.applyDuration( animator.paused ? animator.mapProgress( value ) : value );
        
        animator.onProgress( animator.targetPercent, animator.currentPercent );
    }
}
