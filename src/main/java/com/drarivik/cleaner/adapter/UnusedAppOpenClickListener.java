/*
 * Opens the app list screen for the unused card's items when the card body is clicked, and passes
 * 1 as the source card type.
 */
package com.drarivik.cleaner.adapter;

import android.view.View;

import com.drarivik.cleaner.bean.UninstallMultiItem;

import java.util.ArrayList;

class UnusedAppOpenClickListener implements View.OnClickListener {
    final UninstallMultiOrUnusedAppLayout layout;
    final ArrayList<UninstallMultiItem> items;

    UnusedAppOpenClickListener(UninstallMultiOrUnusedAppLayout layout, ArrayList<UninstallMultiItem> items) {
        this.layout = layout;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        layout.openAppList(items, 1);
    }
}
