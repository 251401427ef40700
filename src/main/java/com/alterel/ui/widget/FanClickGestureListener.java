/*
 * Passes each confirmed single tap to the fan's handleTouch. GestureDetector reports a tap as
 * confirmed only after ruling out a double tap.
 */
package com.alterel.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FanClickGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final MainCircleFan fan;
    
    FanClickGestureListener( MainCircleFan fan )
    {
        this.fan = fan;
    }

    @Override
    public boolean onSingleTapConfirmed( MotionEvent e )
    {
        fan.handleTouch( e );

        return super.onSingleTapConfirmed( e );
    }
}
