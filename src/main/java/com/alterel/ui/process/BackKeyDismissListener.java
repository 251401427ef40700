/*
 * Dismisses the popup on a MENU or BACK key-down. It reports those presses as handled even when
 * the popup was already closed.
 */
package com.alterel.ui.process;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class BackKeyDismissListener implements View.OnKeyListener {
    final ProcessDialogController owner;
    final PopupWindow popup;

    BackKeyDismissListener(ProcessDialogController owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public boolean onKey(View anchor, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the down action counts, so the matching key-up and every other key fall through and
        // return false.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN
                || keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.popup.isShowing()) {
                this.popup.dismiss();
            }
            handled = true;
        }
        return handled;
    }
}
