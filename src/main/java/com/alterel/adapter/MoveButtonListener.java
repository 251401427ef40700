/*
 * Reports a move for its row straight to the adapter's listener, if set, without any confirmation
 * dialog.
 */
package com.alterel.adapter;

import android.view.View;

class MoveButtonListener implements View.OnClickListener {
    final AppMovementAdapter adapter;
    final int position;

    MoveButtonListener(AppMovementAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onMoveClicked(position);
        }
    }
}
