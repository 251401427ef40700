/*
 * Touch listener that closes the tip popup on move or outside touches and consumes those events.
 */
package com.alterel.ui.game;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    final GameBoxContentFragment fragment;

    ScrollTouchListener(GameBoxContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event){
        int action = event.getAction();
        boolean handled = false;
        // 2 is ACTION_MOVE and 4 is ACTION_OUTSIDE; down and up events pass through with false.
        if (action == 2 || action == 4) {
            fragment.dismissTipPopup();
            handled = true;
        }
        return handled;
    }
}
