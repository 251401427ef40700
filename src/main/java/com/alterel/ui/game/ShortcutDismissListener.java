/*
 * Forwards a dismiss event to the dialog captured at construction and ignores the DialogInterface
 * argument.
 */
package com.alterel.ui.game;

import android.content.DialogInterface;

/**
 * Tells the shortcut dialog that it was dismissed.
 */
class ShortcutDismissListener implements DialogInterface.OnDismissListener {

    final AbsGameBoxShortcutDialog dialog;
    
    ShortcutDismissListener(AbsGameBoxShortcutDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.onDismissed();
    }
}
