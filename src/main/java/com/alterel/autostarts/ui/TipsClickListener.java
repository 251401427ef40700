/*
 * Used when the whole tips text is clickable: notifies the listener if it is still set, then
 * dismisses the dialog.
 */
package com.alterel.autostarts.ui;

import android.view.View;

class TipsClickListener implements View.OnClickListener {
    final AutostartDetailDialog dialog;

    TipsClickListener(final AutostartDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (null != this.dialog.listener) {
            this.dialog.listener.onTipsClicked();
        }

        this.dialog.dialog.dismiss();
    }
}
