/*
 * Closes the game-box shortcut dialog when the Back key is released.
 */
package com.alterel.ui.game;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back键响应，关闭对话框
 */
class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    final AbsGameBoxShortcutDialog dialog;

    BackKeyDismissListener(AbsGameBoxShortcutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode,
                         KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acting only on ACTION_UP runs onDismissed once per press rather than on both down
            // and up.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.dialog.onDismissed();
            }
        }
        // Returning false leaves the key event unconsumed, so the dialog's own Back handling still
        // runs.
        return false;
    }
}
