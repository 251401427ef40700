package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class FanLayerTAlphaUpdater implements av
{
    final MainCircleFan fan;
    
    FanLayerTAlphaUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void a( ao animation )
    {
        // Expects Integer values from k(); the result sets unitPaint's alpha.
        int value = (Integer) animation.k();
        fan.unitPaint.setAlpha(value);
    }
}
