package com.alterel.ui.widget;

import com.a.a.ao;

class FanAutoActionTask extends AnimationListenerAdapter{
    final MainCircleFan fan;

    FanAutoActionTask( MainCircleFan fan, ao animation ) 
    {
        super( animation );
        this.fan = fan;
    }

    @Override
    public void onAnimationFinished()
    {
        if ( fan.showTeaching && fan.goal == 100 && fan.sweepAnimSet.c() && fan.sweepAnimSet != null )
        {
            // Calls b() on sweepAnimSet only when showTeaching is set, goal is 100, and
            // sweepAnimSet.c() is true.
            fan.sweepAnimSet.b();
        }

    }
}
