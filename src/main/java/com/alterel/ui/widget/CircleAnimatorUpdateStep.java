/*
 * Per-frame listener for the back animation from animateBackTo. It stores each value as
 * currentPercent and reports progress against the unchanged targetPercent.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class CircleAnimatorUpdateStep implements AnimatorUpdateListener
{
    final CircleColorAnimator animator;
    final int target;
    
    CircleAnimatorUpdateStep( CircleColorAnimator animator, int target )
    {
        this.animator = animator;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        int value = ( (Integer) animation.getAnimatedValue() );
        animator.currentPercent = value;
        animator.onProgress( animator.targetPercent, animator.currentPercent );
        
        // While paused, the colours stay at the fixed target, which the caller has already mapped,
        // instead of following the animated value.
        animator.applyDuration( animator.paused ? target : value );
    }
}
