package com.alterel.ui.widget;

import com.a.a.ao;
import com.a.a.av;
import com.alterel.ui.widget.MainCircleFan.ANIM_STAT;

class FanPercentUpdater implements av
{
    final MainCircleFan fan;
    
    FanPercentUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void a( ao animation ){
        int value = (Integer) animation.k();
        // Equal values are ignored, so the listener and d() fire only when goal changes.
        if ( fan.goal != value )
        {
            fan.goal = value;
            if ( fan.stateListener != null )
            {
                fan.stateListener.a( true );
            }
            // d() fires during this update only when goal first becomes 100 while waiting for a
            // click with a pending goal.
            if ( ( fan.animState == ANIM_STAT.WAITING_FOR_CLICK 
            		&& fan.hasPendingGoal && fan.goal == 100 
            		&& fan.clickListener != null ) )
            {
                fan.clickListener.d();
            }
        }
    }
}
