/*
 * Opens the uninstall confirmation dialog for a row's item when the row is clicked. The dialog is
 * skipped while no listener is set, because its confirm button reports only to that listener.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

import com.drarivik.cleaner.bean.UninstallMultiItem;

class ItemClickListener implements View.OnClickListener {
    final UninstallUserMultiAppItemLayout layout;
    final UninstallMultiItem item;

    ItemClickListener(UninstallUserMultiAppItemLayout layout, UninstallMultiItem item) {
        this.layout = layout;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (layout.listener != null) {
            layout.showUninstallDialog(item);
        }
    }
}
