/*
 * Positive button of the confirmation dialog opened by CleanClickListener. It reads the controller
 * and the indices through that parent listener and sends event code 6.
 */
package com.alterel.eventstrategy;

import android.content.DialogInterface;

class ConfirmCleanClickListener implements DialogInterface.OnClickListener {
    final CleanClickListener parent;

    ConfirmCleanClickListener(CleanClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.outer.callback.onEvent(6, parent.groupIndex, parent.childIndex, null);
    }
}
