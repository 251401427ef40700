/*
 * Confirm-button handler for the long-press ignore dialog: it asks the activity to ignore the
 * chosen process at the row where the long press happened.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.func.process.ProcessModel;

class IgnoreConfirmListener implements View.OnClickListener {
    final ProcessItemLongClickListener parent;
    final ProcessModel model;
    final int position;

    IgnoreConfirmListener(ProcessItemLongClickListener listener, ProcessModel model, int position) {
        // The parent listener is kept to reach its activity when the button is clicked.
        this.parent = listener;
        this.model = model;
        this.position = position;
    }

    public void onClick(View view) {
        this.parent.activity.ignoreProcess(this.model, this.position - 0);
    }
}
