/*
 * Asks the list touch listener to dismiss the stored item view at the stored position. The clicked
 * view itself is ignored, and nothing happens when no touch listener was given.
 */
package com.alterel.ui.process;

import android.view.View;

import com.alterel.ui.widget.LockAndDimissListTouchListener;

class ListItemClickListener implements View.OnClickListener {
    final ProcessDialogController owner;
    final LockAndDimissListTouchListener listener;
    final View itemView;
    final int position;

    ListItemClickListener(ProcessDialogController owner, LockAndDimissListTouchListener listener, View itemView, int position) {
        this.owner = owner;
        this.listener = listener;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.dismissItem(this.itemView, this.position);
        }
    }
}
