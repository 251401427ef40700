/*
 * Passes a click on the unused card's close icon to the card's togglePopup, with the clicked view
 * as the anchor.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

/**
 * CloseButton的事件
 */
class UnusedCloseButtonClickListener implements View.OnClickListener {
    final UninstallMultiOrUnusedAppLayout layout;

    UnusedCloseButtonClickListener(UninstallMultiOrUnusedAppLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.togglePopup(v);
    }
}
