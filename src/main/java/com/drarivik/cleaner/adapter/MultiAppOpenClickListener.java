/*
 * Opens the app list screen for the items bound to the card and always passes 1 as the source card
 * type.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

import com.drarivik.cleaner.bean.UninstallMultiItem;

import java.util.ArrayList;

class MultiAppOpenClickListener implements View.OnClickListener {
    final UninstallMultiOrUnusedAppLayout layout;
    final ArrayList<UninstallMultiItem> items;

    MultiAppOpenClickListener(UninstallMultiOrUnusedAppLayout layout, ArrayList<UninstallMultiItem> items) {
        this.layout = layout;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        // The list passed here is the same list the card was bound with, so any sorting done
        // before binding carries over.
        layout.openAppList(items, 1);
    }
}
