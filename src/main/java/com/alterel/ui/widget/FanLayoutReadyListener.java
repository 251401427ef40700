/*
 * One-shot layout listener that passes the fan's laid-out width and height to setSize, then
 * unregisters itself so later layouts do not call it again.
 */
package com.alterel.ui.widget;

import android.view.ViewTreeObserver;

class FanLayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final MainCircleFan fan;
    
    FanLayoutReadyListener( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public void onGlobalLayout()
    {
        fan.setSize( fan.getWidth(), fan.getHeight() );
        fan.getViewTreeObserver().removeGlobalOnLayoutListener( this );
    }
}
