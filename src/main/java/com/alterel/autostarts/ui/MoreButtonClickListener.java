/*
 * Click handler for the detail dialog's more button. Each click calls showPopup(), which toggles
 * the popup menu anchored to that button.
 */
package com.alterel.autostarts.ui;

import android.view.View;

class MoreButtonClickListener implements View.OnClickListener {
    /** owner */
    final AutostartDetailDialog dialog;

    MoreButtonClickListener(final AutostartDetailDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.showPopup();
    }
}
