/*
 * Sends event code 5 with the group and child indices to the controller's callback when a dialog
 * from CleanDialogController.showSummaryDialog is cancelled. Nothing is sent when no callback is
 * set.
 */
package com.alterel.eventstrategy;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {
    final CleanDialogController outer;
    final int groupIndex;
    final int childIndex;

    CancelDismissListener(CleanDialogController outer, int groupIndex, int childIndex) {
        this.outer = outer;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (null != outer.callback) {
            outer.callback.onEvent(5, groupIndex, childIndex, null);
        }
    }
}
