/*
 * Task that calls stopCalculating on the fan, skipped whenever UiUtils reports the fan's context
 * as finishing.
 */
package com.alterel.ui.widget;

import com.alterel.ui.app.cache.UiUtils;

class FanDelayedCheckRunnable implements Runnable
{
    final MainCircleFan fan;
    
    FanDelayedCheckRunnable( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void run()
    {
        if ( !UiUtils.isActivityFinishing( fan.context ) )
        {
            fan.stopCalculating();
        }
    }
}
