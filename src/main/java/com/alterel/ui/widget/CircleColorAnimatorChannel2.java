package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class CircleColorAnimatorChannel2 implements av
{
    final CircleColorAnimator animator;
    
    CircleColorAnimatorChannel2( CircleColorAnimator animator )
    {
        this.animator = animator;
    }

    @Override
    public void a( ao animation )
    {
        int value = (Integer) animation.k();
        animator.currentColors[2] = value;
        // Only this channel triggers onColors, so subclasses see one callback per update once the
        // third channel changes.
        animator.onColors(animator.currentColors);
    }
}
