package com.alterel.functionactivity;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener
    implements android.view.View.OnKeyListener
{

    MenuKeyListener(GameManagerActivity gamemanageractivity)
    {
                    activity = gamemanageractivity;
    }

       final GameManagerActivity activity;

        // A press of the menu (82) or back (4) key closes the popup menu
        public boolean onKey(View view, int i, KeyEvent keyevent)
               {
        // The chained flag copies only carry over false; each key branch sets the result on its
        // own.
        boolean flag2 = false;
        boolean flag1 = flag2;
        boolean flag = flag1;
        if (i == 82)
        {
            flag = flag1;
            // Only the key-down (action 0) is consumed, so key-up still reaches other handlers.
            if (keyevent.getAction() == 0)
            {
                // Assumes menuPopup is not null while this listener is attached.
                if(activity.menuPopup.isShowing())
                    activity.menuPopup.dismiss();
                flag = true;
            }
        }
        flag1 = flag;
        if (i == 4)
        {
            flag1 = flag;
            if (keyevent.getAction() == 0)
            {
                if(activity.menuPopup.isShowing())
                    activity.menuPopup.dismiss();
                flag1 = true;
            }
        }
        return flag1;
               }
}
