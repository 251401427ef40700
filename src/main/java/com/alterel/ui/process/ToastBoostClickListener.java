/*
 * Click handler for the boost button and, in the simple layout, the whole toast; it reports action
 * 2 and does not close the toast itself.
 */
package com.alterel.ui.process;

import android.view.View;

class ToastBoostClickListener implements View.OnClickListener {
    final CpuToastManager manager;
    final ToastActionCallback actionCallback;

    ToastBoostClickListener(CpuToastManager manager, ToastActionCallback toastActionCallback) {
        this.manager = manager;
        this.actionCallback = toastActionCallback;
    }

    @Override
    public void onClick(View v) {
        if (this.actionCallback != null) {
            this.actionCallback.onToastAction(2);
        }
    }
}
