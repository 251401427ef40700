package com.alterel.ui.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.alterel.ui.widget.MainCircleFan.ANIM_STAT;

class FanIdleTask extends AnimationListenerAdapter 
{
    final MainCircleFan fan;
    
    FanIdleTask( MainCircleFan fan, ValueAnimator animation )
    {
        super( animation );
        this.fan = fan;
    }

    @Override
    public void onAnimationEnd( Animator animation )
    {
        // finishAnimation always runs first, whatever the state.
        fan.finishAnimation();
        
        // onShowResult() fires only when a goal is pending, the fan waits for a click, goal is exactly 100,
        // and goalReached is still false.
        if ( fan.hasPendingGoal && fan.animState == ANIM_STAT.WAITING_FOR_CLICK )
        {
            if ( 
                fan.goal == 100 
                && fan.clickListener != null
                && !fan.goalReached )
            {
                fan.clickListener.onShowResult();
            }
        }
       
    }
}
