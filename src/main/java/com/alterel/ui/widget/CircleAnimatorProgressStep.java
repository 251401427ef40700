package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class CircleAnimatorProgressStep implements av
{
    final CircleColorAnimator animator;
    
    CircleAnimatorProgressStep( CircleColorAnimator animator )
    {
        this.animator = animator;
    }

    @Override
    public void a( ao animation )
    {
        int value = (Integer) animation.k();
        animator.currentPercent = value;
        animator.targetPercent = value;
        
        // While paused, the mapped value is passed on instead of the raw one.
        animator.applyDuration( animator.paused ? animator.mapProgress( value ) : value );
        
        animator.onProgress( animator.targetPercent, animator.currentPercent );
    }
}
