/*
 * Key listener for the game manager's popup menu, which relies on activity.menuPopup being
 * non-null whenever this listener is attached. All other keys, and every key-up, return false.
 */
package com.alterel.functionactivity;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener
    implements android.view.View.OnKeyListener
{

    MenuKeyListener(GameManagerActivity activity)
    {
                    this.activity = activity;
    }

       final GameManagerActivity activity;

        // A press of the menu or back key closes the popup menu
        public boolean onKey(View view, int keyCode, KeyEvent event)
               {
        // The three flags carry the result through both checks: flag becomes true on a MENU
        // key-down, flag1 copies it and becomes true on a BACK key-down, and flag1 is returned.
        boolean flag2 = false;
        boolean flag1 = flag2;
        boolean flag = flag1;
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            flag = flag1;
            // Only the key-down is consumed, so key-up still reaches other handlers.
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                if(activity.menuPopup.isShowing())
                    activity.menuPopup.dismiss();
                flag = true;
            }
        }
        flag1 = flag;
        // A keyCode can't be both MENU and BACK, so at most one branch sets the result to true.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            flag1 = flag;
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                if(activity.menuPopup.isShowing())
                    activity.menuPopup.dismiss();
                flag1 = true;
            }
        }
        return flag1;
               }
}
