/*
 * Forwards a dialog cancel to the owning controller's callback as event 5, tagged with the group
 * and child index captured when this listener was made.
 */
package com.alterel.eventstrategy;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final int groupIndex;
    final int childIndex;
    final CleanDialogController owner;
    CancelListener(CleanDialogController owner, int groupIndex, int childIndex) {
        this.owner = owner;
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // The callback may be unset; then the cancel is dropped with no event.
        if (owner.callback != null) {
            owner.callback.onEvent(5, groupIndex, childIndex, null);
        }
    }
}
