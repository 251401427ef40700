package com.alterel.ui.game;

import android.content.DialogInterface;

/**
 * Notifies the shortcut dialog through onShown when it is dismissed.
 */
class ShortcutDismissListener implements DialogInterface.OnDismissListener {

    final AbsGameBoxShortcutDialog dialog;
    
    ShortcutDismissListener(AbsGameBoxShortcutDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.onShown();
    }
}
