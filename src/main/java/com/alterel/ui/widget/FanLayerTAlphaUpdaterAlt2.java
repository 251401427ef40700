package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class FanLayerTAlphaUpdaterAlt2 implements av
{
    final MainCircleFan fan;
    
    FanLayerTAlphaUpdaterAlt2( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void a( ao animation )
    {
        int value = (Integer) animation.k();
        // Expects Integer values from k(); the result sets unitPaint's alpha.
        fan.unitPaint.setAlpha(value);
    }
}
