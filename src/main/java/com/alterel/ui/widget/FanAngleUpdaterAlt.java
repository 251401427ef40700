package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class FanAngleUpdaterAlt implements av
{
    final MainCircleFan fan;
    
    FanAngleUpdaterAlt( MainCircleFan fan  )
    {
        this.fan = fan;
    }

    @Override
    public void a( ao animation )
    {
        int value = (Integer) animation.k();
        // Only stores the offset; a later draw must pick it up.
        fan.slideOffset = value;
    }
}
