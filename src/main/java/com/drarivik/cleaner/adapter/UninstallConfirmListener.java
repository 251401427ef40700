/*
 * Runs when the positive button of the uninstall dialog is pressed and reports the row's item as
 * removed to the row's listener. Nothing happens if the listener is null at the time of the press.
 */
package com.drarivik.cleaner.adapter;

import android.content.DialogInterface;

import com.drarivik.cleaner.bean.UninstallMultiItem;

class UninstallConfirmListener implements DialogInterface.OnClickListener {
    final UninstallUserMultiAppItemLayout layout;
    final UninstallMultiItem item;

    UninstallConfirmListener(UninstallUserMultiAppItemLayout layout, UninstallMultiItem item) {
        this.layout = layout;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (layout.listener != null) {
            layout.listener.onItemRemoved(item);
        }
    }
}
