package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.alterel.ui.widget.MainCircleFan.ANIM_STAT;

class FanPercentUpdater implements AnimatorUpdateListener
{
    final MainCircleFan fan;
    
    FanPercentUpdater( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void onAnimationUpdate( ValueAnimator animation ){
        int value = (Integer) animation.getAnimatedValue();
        // Equal values are ignored, so the listener and onShowResult() fire only when goal changes.
        if ( fan.goal != value )
        {
            fan.goal = value;
            if ( fan.stateListener != null )
            {
                fan.stateListener.refreshThrottled( true );
            }
            // onShowResult() fires during this update only when goal first becomes 100 while waiting for a
            // click with a pending goal.
            if ( ( fan.animState == ANIM_STAT.WAITING_FOR_CLICK 
            		&& fan.hasPendingGoal && fan.goal == 100 
            		&& fan.clickListener != null ) )
            {
                fan.clickListener.onShowResult();
            }
        }
    }
}
