package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class FanLayerPAlphaUpdater implements av
{
    final MainCircleFan fan;
    
    FanLayerPAlphaUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void a( ao animation )
    {
        int value = (Integer) animation.k();
        // Expects Integer values from k(); the result sets outerRingPaint's alpha.
        fan.outerRingPaint.setAlpha(value);
    }
}
