/*
 * Touch listener for an overlay view: any touch dismisses the activity's menu popup if it is
 * showing. It returns true, so the view's own touch handling never receives the event.
 */
package com.alterel.functionactivity;

import android.view.MotionEvent;
import android.view.View;

class OverlayTouchListener
    implements android.view.View.OnTouchListener
{

    OverlayTouchListener(GameManagerActivity activity)
    {
                    this.activity = activity;
    }

       final GameManagerActivity activity;

       public boolean onTouch(View view, MotionEvent motionevent)
       {
           if(activity.menuPopup != null && activity.menuPopup.isShowing())
               activity.menuPopup.dismiss();
           return true;
       }
}
