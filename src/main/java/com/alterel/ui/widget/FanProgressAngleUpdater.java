package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class FanProgressAngleUpdater implements av
{
    final MainCircleFan fan;
    
    FanProgressAngleUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void a( ao animation )
    {
        int value = (Integer) animation.k();
        fan.progressFrom = value;
        // Percent becomes degrees: 25 gives 90 and 100 gives 360. Values above 100 give more than
        // a full turn.
        fan.sweepAngle = (int) (fan.progressFrom / 100f * 360);
        if ( fan.stateListener != null )
        {
            fan.stateListener.a( (animation.l() == 1) );
        }
    }
}
