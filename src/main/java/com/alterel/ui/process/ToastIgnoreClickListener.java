/*
 * Click handler for the ignore button of the two-button toast; it reports action 3 and does not
 * close the toast itself. The stored manager is not read here.
 */
package com.alterel.ui.process;

import android.view.View;

class ToastIgnoreClickListener implements View.OnClickListener {
    final CpuToastManager manager;
    final ToastActionCallback actionCallback;

    ToastIgnoreClickListener(CpuToastManager manager, ToastActionCallback toastActionCallback) {
        this.manager = manager;
        this.actionCallback = toastActionCallback;
    }

    @Override
    public void onClick(View v) {
        if (this.actionCallback != null) {
            this.actionCallback.onToastAction(3);
        }
    }
}
