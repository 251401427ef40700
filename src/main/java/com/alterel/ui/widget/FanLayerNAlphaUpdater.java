package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class FanLayerNAlphaUpdater implements av
{
    final MainCircleFan fan;
    
    FanLayerNAlphaUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void a( ao animation )
    {
        // Expects Integer values from k(); the result sets pulsePaint's alpha.
        int value = (Integer) animation.k();
        fan.pulsePaint.setAlpha(value);
    }
}
