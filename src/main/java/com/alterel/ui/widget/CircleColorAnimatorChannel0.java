package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class CircleColorAnimatorChannel0 implements av
{
    final CircleColorAnimator animator;
    
    CircleColorAnimatorChannel0( CircleColorAnimator animator )
    {
        this.animator = animator;
    }

    @Override
    public void a( ao animation )
    {
        // Writes the first channel only; listeners are notified once all three channels update.
        int value = ( (Integer) animation.k() );
        animator.currentColors[0] = value;
    }
}
