/*
 * Follow-up for the forward animation started in animateTo: when its onAnimationFinished hook
 * runs, it starts the back animation toward the mapped target.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;

class CircleAnimatorStartTask extends AnimationListenerAdapter 
{
    final CircleColorAnimator animator;
    final int target;
    final boolean anim;
    
    CircleAnimatorStartTask( 
                    CircleColorAnimator animator,
                    ValueAnimator animation,
                    int target,
                    boolean anim )
    {
        super( animation );
        this.animator = animator;
        this.target = target;
        this.anim = anim;
    }

    @Override
    public void onAnimationFinished()
    {
        // target is the raw percent that was passed to animateTo. mapProgress converts it, and
        // anim carries the same animated flag into the back step.
        animator.animateBackTo( animator.mapProgress( target ), anim );
    }
}
