package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class FanLayerLAlphaUpdater implements av
{
    final MainCircleFan fan;
    
    FanLayerLAlphaUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void a( ao animation )
    {
        // The value from k() is cast to Integer, so this animation must carry int values or a
        // ClassCastException is thrown.
        int value = (Integer) animation.k();
        fan.glowPaint.setAlpha(value);
        if ( fan.stateListener != null )
        {
            // The listener gets true only when l() is exactly 1; every other value passes false.
            fan.stateListener.a( (animation.l() == 1) );
        }
    }
}
