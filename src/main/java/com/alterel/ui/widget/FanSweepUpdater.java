package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class FanSweepUpdater implements av
{
    final MainCircleFan fan;
    
    FanSweepUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void a( ao animation )
    {
        int value = (Integer) animation.k();
        // The animated value replaces dotRadius before the listener is told.
        fan.dotRadius = value;
        if ( fan.stateListener != null )
        {
            // Passes true only when l() equals exactly 1.
            fan.stateListener.a( (animation.l() == 1) );
        }
    }
}
