/*
 * Positive-button handler of the move confirmation dialog. It ignores which button was pressed and
 * reports the stored row position to the adapter's listener, if one is set.
 */
package com.alterel.adapter;

import android.content.DialogInterface;

class MoveConfirmListener implements DialogInterface.OnClickListener {

    final AppMovementAdapter adapter;
    final int position;
    
    MoveConfirmListener(AppMovementAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onMoveClicked(position);
        }
    }
}
