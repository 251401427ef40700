/*
 * Closes the popup on any touch while it is showing. It consumes every event, including when the
 * popup is null or already closed.
 */
package com.alterel.ui.process;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class TouchDismissPopupListener implements View.OnTouchListener {
    final ProcessDialogController owner;
    final PopupWindow popup;

    TouchDismissPopupListener(ProcessDialogController owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        }
        return true;
    }
}
