/*
 * Handles the back key for a detail dialog. On key down it dismisses the dialog and reports the
 * item with button id 4.
 */
package com.alterel.ui.game.checkstatus;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final CheckDialogManager owner;
    final CheckItemInfo item;

    DialogKeyListener(CheckDialogManager owner, CheckItemInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        // back key pressed down
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            owner.alertDialog.dismiss();
            owner.reportStats(item, 4);
            handled = true;
        }

        // Only a back key down returns true and is consumed; every other key event is left to the
        // dialog's default handling.
        return handled;
    }
}
