/*
 * Finish hook that clears clickInProgress and starts the alpha animator once progressFrom has
 * reached 100 while the fan is calculating or cleaning.
 */
package com.alterel.ui.widget;

import com.nineoldandroids.animation.ValueAnimator;
import com.alterel.ui.widget.MainCircleFan.ANIM_STAT;

class FanCompleteCheck extends AnimationListenerAdapter
{
    final MainCircleFan fan;

    FanCompleteCheck( MainCircleFan fan, ValueAnimator animation )
    {
        super( animation );
        this.fan = fan;
    }

    @Override
    public void onAnimationFinished()
    {
        if ( 100 == fan.progressFrom && 
                ( fan.animState == ANIM_STAT.CALCULATING || fan.animState == ANIM_STAT.CLEANING ) )
        {
            // Clearing this flag lets FanPhaseUpdater switch the state again when it next passes
            // its halfway point.
            fan.clickInProgress = false;
            fan.alphaAnimator.start();
        }
    }
}
