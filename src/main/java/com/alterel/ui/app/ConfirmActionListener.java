/*
 * Dialog button listener that hands one confirmed app to the adapter's listener. Unlike
 * ItemActionClickListener, it sets no sort key and does not call onPackageStopped first.
 */
package com.alterel.ui.app;

import android.content.DialogInterface;

import com.drarivik.cleaner.bean.UninstallAppInfo;

class ConfirmActionListener implements DialogInterface.OnClickListener {
    final UninstallFreezeListAdapter adapter;
    final UninstallAppInfo info;

    ConfirmActionListener(UninstallFreezeListAdapter adapter, UninstallAppInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // uninstallOnly picks the route: onItemRequested when set, onItemProcessed otherwise.
        if (adapter.uninstallOnly) {
            adapter.listener.onItemRequested(info);
        } else {
            adapter.listener.onItemProcessed(info);
        }
    }
}
