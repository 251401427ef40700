/*
 * Key handler that reports every key as consumed by returning true, whatever the key code; the
 * stored owner is never read.
 */
package com.alterel.ui.process;

import com.alterel.ui.dialog.KeyEventHandler;

class AlwaysConsumeDialogCallback implements KeyEventHandler {
    final ProcessDialogController owner;

    AlwaysConsumeDialogCallback(ProcessDialogController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKeyPressed(int keyCode) {
        return true;
    }
}
