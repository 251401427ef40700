package com.alterel.ui.widget;

import com.alterel.ui.widget.MainCircleFan.ANIM_STAT;

class FanCleaningTick extends AnimationListenerAdapter
{
    final MainCircleFan fan;
    
    FanCleaningTick( MainCircleFan fan, com.a.a.ao animation )
    {
        super( animation );
        this.fan = fan;
    }

    @Override
    public void onAnimationFinished()
    {
        // While cleaning, a finished tick starts fadeAnimSet. While waiting for a click, it
        // reports to clickListener. In other states it does nothing.
        if ( fan.animState == ANIM_STAT.CLEANING )
        {
            fan.fadeAnimSet.a();
        }
        else if ( fan.animState == ANIM_STAT.WAITING_FOR_CLICK
                        && fan.clickListener != null )
        {
            // c() is chosen when showSpaceInsufficient is set, otherwise d().
            if ( fan.showSpaceInsufficient )
                fan.clickListener.c();
            else
                fan.clickListener.d();
        }
    }
}
