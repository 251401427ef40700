package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class FanLayerLAlphaUpdaterAlt2 implements av
{
    final MainCircleFan fan;
    
    FanLayerLAlphaUpdaterAlt2( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void a( ao animation )
    {
        int value = (Integer) animation.k();
        // Same as FanLayerLAlphaUpdater: sets glowPaint's alpha, then notifies the listener.
        fan.glowPaint.setAlpha(value);
        if ( fan.stateListener != null )
        {
            fan.stateListener.a( (animation.l() == 1) );
        }
    }
}
