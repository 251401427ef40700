/*
 * Click listener for a row's action button: it stores the row position as the item's sort key,
 * tells the adapter the package is stopped, then routes the item to onItemRequested or
 * onItemProcessed depending on uninstallOnly.
 */
package com.alterel.ui.app;

import android.view.View;

import com.drarivik.cleaner.bean.UninstallAppInfo;

class ItemActionClickListener implements View.OnClickListener{

    final UninstallFreezeListAdapter adapter;
    final UninstallAppInfo info;
    final int position;

    ItemActionClickListener(UninstallFreezeListAdapter adapter, UninstallAppInfo info, int position) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no listener the click does nothing at all, not even the sort key or stopped-state
        // update.
        if (null != adapter.listener) {
            info.setSortKey(position);
            adapter.onPackageStopped(info.getPackageName());
            if (adapter.uninstallOnly) {
                adapter.listener.onItemRequested(info);
            } else {
                adapter.listener.onItemProcessed(info);
            }
        }
    }
}
