/*
 * Handles the ignore entry in a card's popup menu. It closes the popup, slides the card out, and
 * records that the card's type should no longer be shown.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

import com.alterel.ui.app.ViewSlideHelper;

/**
 * 忽略按钮的操作事件
 */
class IgnoreClickListener implements View.OnClickListener {
    final UninstallMultiOrUnusedAppLayout layout;

    IgnoreClickListener(UninstallMultiOrUnusedAppLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.popupWindow != null) {
            layout.popupWindow.dismiss();
            // Resetting the shared field to null makes the next togglePopup build a fresh popup
            // instead of reusing this dismissed one.
            layout.popupWindow = null;
            ViewSlideHelper slideHelper = new ViewSlideHelper(layout);
            slideHelper.slideOut();
            UninstallStorageLayout.setNotShowStorageByType(layout.cardType);
        }
    }
}
