/*
 * Clickable span over the chosen tips range. A click notifies the listener if it is still set and
 * then dismisses the dialog, the same as TipsClickListener.
 */
package com.alterel.autostarts.ui;

import android.text.style.ClickableSpan;
import android.view.View;

class TipsLinkSpan extends ClickableSpan {
    final AutostartDetailDialog dialog;

    TipsLinkSpan(final AutostartDetailDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        if (null != this.dialog.listener) {
            this.dialog.listener.onTipsClicked();
        }

        this.dialog.dialog.dismiss();
    }
}
