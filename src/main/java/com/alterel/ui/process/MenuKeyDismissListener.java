/*
 * Handles only MENU key-down: it dismisses the popup when the anchor is still attached and the
 * popup is showing, and reports the press as handled either way.
 */
package com.alterel.ui.process;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class MenuKeyDismissListener implements View.OnKeyListener {
    final ProcessDialogController owner;
    final PopupWindow popup;

    MenuKeyDismissListener(ProcessDialogController owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public boolean onKey(View anchor, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Unlike BackKeyDismissListener, BACK is not handled here and returns false.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.owner.isViewAttached(anchor) && this.popup.isShowing()) {
                this.popup.dismiss();
            }
            handled = true;
        }
        return handled;
    }
}
