/*
 * Update listener for the third colour animator. It writes index 2 of currentColors and then calls
 * onColors; applyDuration seeks this animator after the other two.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class CircleColorAnimatorChannel2 implements AnimatorUpdateListener
{
    final CircleColorAnimator animator;
    
    CircleColorAnimatorChannel2( CircleColorAnimator animator )
    {
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation )
    {
        int value = (Integer) animation.getAnimatedValue();
        animator.currentColors[2] = value;
        animator.onColors(animator.currentColors);
    }
}
