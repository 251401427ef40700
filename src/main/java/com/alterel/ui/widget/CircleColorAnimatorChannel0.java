/*
 * Update listener for the first colour animator. It writes each seeked value into index 0 of the
 * shared currentColors array and notifies no one; the third channel's listener does that.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class CircleColorAnimatorChannel0 implements AnimatorUpdateListener
{
    final CircleColorAnimator animator;
    
    CircleColorAnimatorChannel0( CircleColorAnimator animator )
    {
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        int value = ( (Integer) animation.getAnimatedValue() );
        animator.currentColors[0] = value;
    }
}
