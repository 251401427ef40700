/*
 * Once the layout's guideDismissable flag is set, a move (2) or outside (4) touch dismisses the
 * guide popup with false and consumes the event; before that, or for any other action, the event
 * is passed on.
 */
package com.alterel.ui.game;

import android.view.MotionEvent;
import android.view.View;

class TitleScrollTouchListener implements android.view.View.OnTouchListener {

    TitleScrollTouchListener(GameBoxTitleLayout titleLayout)
    {
        layout = titleLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        boolean canSlide = false;
        int i = motionevent.getAction();
        if (layout.guideDismissable && (i == 2 || i == 4))
        {
            layout.dismissGuidePopup(false);
            canSlide = true;
        }
        return canSlide;
    }

    final GameBoxTitleLayout layout;
}
