/*
 * Key listener that consumes menu and back presses and closes the fragment's edit popup if it is
 * open.
 */
package com.alterel.ui.game;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final GameBoxContentFragment fragment;

    BackKeyListener(GameBoxContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the ACTION_DOWN half is consumed; the matching ACTION_UP returns false and passes
        // on.
        if ((keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN)
            || (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (fragment.editPopup.isShowing()) {
                fragment.editPopup.dismiss();
            }
            // This is set even when no popup is open, so these keys never reach default handling
            // on key down.
            handled = true;
        }
        return handled;
    }
}
