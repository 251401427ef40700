/*
 * Flips the checked flag of one list item when its checkbox is clicked, then tells the row's
 * listener, if one is set, that the selection changed.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

import com.drarivik.cleaner.bean.UninstallMultiItem;

class ItemCheckClickListener implements View.OnClickListener {
    final UninstallUserMultiAppItemLayout layout;
    final UninstallMultiItem item;

    ItemCheckClickListener(UninstallUserMultiAppItemLayout layout, UninstallMultiItem item) {
        this.layout = layout;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Only the item's flag changes here, because the checkbox shows its own toggled state
        // after the click.
        item.setCheck(!item.isCheck());
        if (layout.listener != null) {
            layout.listener.onSelectionChanged();
        }
    }
}
