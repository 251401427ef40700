/*
 * Listener built around the back animation from animateBackTo; its onAnimationFinished hook
 * forwards to onAnimationDone on its CircleColorAnimator.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;

class CircleAnimatorDoneTask extends AnimationListenerAdapter
{
    final CircleColorAnimator animator;
    
    CircleAnimatorDoneTask( CircleColorAnimator animator, ValueAnimator animation )
    {
        super( animation );
        this.animator = animator;
    }

    @Override
    public void onAnimationFinished()
    {
        animator.onAnimationDone();
    }
}
