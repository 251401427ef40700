/*
 * Passes the cancelled dialog interface on to the owning shortcut dialog's dismissDialog.
 */
package com.alterel.ui.game;

import android.content.DialogInterface;

class ShortcutDialogCancelListener implements DialogInterface.OnCancelListener{
    final AbsGameBoxShortcutDialog dialog;

    ShortcutDialogCancelListener(AbsGameBoxShortcutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismissDialog(dialogInterface);
    }
}
