package com.alterel.ui.game;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener that dismisses the edit popup on touch and consumes the event.
 */
class DismissOnTouchListener implements View.OnTouchListener {
    final GameBoxContentFragment fragment;

    DismissOnTouchListener(GameBoxContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.editPopup != null && fragment.editPopup.isShowing()) {
            fragment.editPopup.dismiss();
        }
        return true;
    }
}
