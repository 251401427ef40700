package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class CircleColorAnimatorChannel1 implements av
{
    final CircleColorAnimator animator;
    
    CircleColorAnimatorChannel1( CircleColorAnimator animator )
    {
        this.animator = animator;
    }

    @Override
    public void a( ao animation )
    {
        int value = (Integer) animation.k();
        // Writes the second channel only.
        animator.currentColors[1] = value;
    }
}
