/*
 * Uninstall-all click handler that passes each item from the adapter's getAllItems to
 * UninstallMultiAppActivity.uninstallApp.
 */
package com.alterel.ui.app;

import android.view.View;

import com.drarivik.cleaner.bean.UninstallMultiItem;

import java.util.List;

class UninstallMultiSelectClickListener implements View.OnClickListener {
    final UninstallMultiAppActivity activity;

    UninstallMultiSelectClickListener(UninstallMultiAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.listAdapter != null) {
            List list = this.activity.listAdapter.getAllItems();
            if (list.isEmpty()) {
                // For an empty list a toast message is queued instead; removing any pending one
                // first means rapid clicks yield a single toast, 300 ms after the last click.
                this.activity.toastHandler.removeMessages(10);
                this.activity.toastHandler.sendEmptyMessageDelayed(10, 300);
                return;
            }
            for (UninstallMultiItem item : (List<UninstallMultiItem>) list) {
                UninstallMultiAppActivity.uninstallApp(item);
            }
        }
    }
}
