/*
 * Routes item events to the multi-app screen: a removed item goes to
 * UninstallMultiAppActivity.uninstallApp, and a selection change recomputes isAllChecked and
 * passes it to the adapter's notifyChanged.
 */
package com.alterel.ui.app;

import com.drarivik.cleaner.adapter.ItemOperListener;
import com.drarivik.cleaner.bean.UninstallMultiItem;

class UninstallMultiItemCallback implements ItemOperListener {
    final UninstallMultiAppListAdapter adapter;

    UninstallMultiItemCallback(UninstallMultiAppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemRemoved(UninstallMultiItem item) {
        UninstallMultiAppActivity.uninstallApp(item);
    }

    @Override
    public void onSelectionChanged() {
        this.adapter.notifyChanged(this.adapter.isAllChecked());
    }
}
