/*
 * Deferred task that closes the popup only when all of these hold: the controller's activity is
 * alive, the anchor view is still attached, and the popup exists and is showing. Otherwise it does
 * nothing.
 */
package com.alterel.ui.process;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupRunnable implements Runnable {
    final ProcessDialogController owner;
    final View anchorView;
    final PopupWindow popup;

    DismissPopupRunnable(ProcessDialogController owner, View anchorView, PopupWindow popup) {
        this.owner = owner;
        this.anchorView = anchorView;
        this.popup = popup;
    }

    @Override
    public void run() {
        if (this.owner.isActivityAlive() && this.owner.isViewAttached(this.anchorView)
                && this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }
}
