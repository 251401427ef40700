/*
 * Update listener for the second colour animator. It writes each seeked value into index 1 of
 * currentColors and leaves notification to the third channel's listener.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class CircleColorAnimatorChannel1 implements AnimatorUpdateListener
{
    final CircleColorAnimator animator;
    
    CircleColorAnimatorChannel1( CircleColorAnimator animator )
    {
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        int value = (Integer) animation.getAnimatedValue();
        animator.currentColors[1] = value;
    }
}
