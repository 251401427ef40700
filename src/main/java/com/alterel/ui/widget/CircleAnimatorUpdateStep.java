package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class CircleAnimatorUpdateStep implements av
{
    final CircleColorAnimator animator;
    final int target;
    
    CircleAnimatorUpdateStep( CircleColorAnimator animator, int target )
    {
        this.animator = animator;
        this.target = target;
    }

    @Override
    public void a( ao animation )
    {
        int value = ( (Integer) animation.k() );
        animator.currentPercent = value;
        animator.onProgress( animator.targetPercent, animator.currentPercent );
        
        // While paused, the final target is passed on instead of the current step.
        animator.applyDuration( animator.paused ? target : value );
    }
}
