/*
 * Forwards a click to the card layout's togglePopup and passes the clicked view as the anchor that
 * the popup drops down from.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener {
    final UninstallMultiOrUnusedAppLayout layout;

    CloseButtonClickListener(UninstallMultiOrUnusedAppLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.togglePopup(v);
    }
}
