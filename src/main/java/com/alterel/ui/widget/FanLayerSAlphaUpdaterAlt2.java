package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;

class FanLayerSAlphaUpdaterAlt2 implements av 
{
    final MainCircleFan fan;
    
    FanLayerSAlphaUpdaterAlt2( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void a( ao animation )
    {
        int value = (Integer) animation.k();
        // Expects Integer values from k(); the result sets goalNumberPaint's alpha.
        fan.goalNumberPaint.setAlpha(value);
    }
}
