package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class FanLayerSAlphaUpdater implements av
{
    final MainCircleFan fan;
    
    FanLayerSAlphaUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void a( ao animation )
    {
        // Expects Integer values from k(); the result goes straight into goalNumberPaint's alpha.
        int value = (Integer) animation.k();
        fan.goalNumberPaint.setAlpha(value);
    }
}
