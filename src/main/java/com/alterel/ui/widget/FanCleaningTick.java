/*
 * Finish hook that advances the fan's state loop. In the cleaning state it starts the fade
 * animation set; while the fan waits for a click, it reports to the click listener.
 */
package com.alterel.ui.widget;

import com.alterel.ui.widget.MainCircleFan.ANIM_STAT;

class FanCleaningTick extends AnimationListenerAdapter
{
    final MainCircleFan fan;
    
    FanCleaningTick( MainCircleFan fan, com.nineoldandroids.animation.ValueAnimator animation )
    {
        super( animation );
        this.fan = fan;
    }

    @Override
    public void onAnimationFinished()
    {
        // Any state other than these two leaves the fan unchanged. A missing click listener also
        // skips the report.
        if ( fan.animState == ANIM_STAT.CLEANING )
        {
            fan.fadeAnimSet.start();
        }
        else if ( fan.animState == ANIM_STAT.WAITING_FOR_CLICK
                        && fan.clickListener != null )
        {
            // onStorageClick() is chosen when showSpaceInsufficient is set, otherwise onShowResult().
            if ( fan.showSpaceInsufficient )
                fan.clickListener.onStorageClick();
            else
                fan.clickListener.onShowResult();
        }
    }
}
