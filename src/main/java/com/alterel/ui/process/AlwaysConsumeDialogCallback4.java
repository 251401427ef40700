/*
 * Key handler that answers true for every key, whatever its code, so each press is consumed; the
 * owner is kept but never read.
 */
package com.alterel.ui.process;

import com.alterel.ui.dialog.KeyEventHandler;

class AlwaysConsumeDialogCallback4 implements KeyEventHandler {
    final ProcessDialogController owner;

    AlwaysConsumeDialogCallback4(ProcessDialogController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKeyPressed(int keyCode) {
        return true;
    }
}
