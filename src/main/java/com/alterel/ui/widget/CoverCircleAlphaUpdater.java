package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class CoverCircleAlphaUpdater implements av
{
    final MainCoverCircleLayout layout;
    
    CoverCircleAlphaUpdater( MainCoverCircleLayout layout )
    {
        this.layout = layout;
    }

    @Override
    public void a( ao animator )
    {
        int value = (Integer) animator.k();
        layout.radius = (Integer) animator.k();
        // Alpha scales with radius. Example: radius 50 of maxRadius 100 gives 127. A maxRadius of
        // 0 throws ArithmeticException.
        layout.alpha = 255 * value / layout.maxRadius;
        layout.invalidate();
    }
}
