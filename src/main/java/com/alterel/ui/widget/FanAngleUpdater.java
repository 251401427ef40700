package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class FanAngleUpdater implements av
{
    final MainCircleFan fan;
    
    FanAngleUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void a( ao animation )
    {
        // Only stores the offset; nothing here redraws, so a later draw must read slideOffset.
        int value = (Integer) animation.k();
        fan.slideOffset = value;
    }
}
