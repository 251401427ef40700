/*
 * Dialog actions for leaving the scan result. Confirming allows autostart for every checked item
 * and marks each one white. Cancel or refresh saves the result extras and closes the activity.
 */
package com.alterel.autostarts.ui;

import com.alterel.autostarts.core.AutostartItem;

import java.util.List;

class ScanCompleteCallback implements AutostartActions {

    final AutostartManagerActivity activity;

    ScanCompleteCallback(AutostartManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // These flags are set even when the adapter or handler is missing, in which case nothing
        // else happens.
        activity.actionState = 2;
        activity.backDialogDismissed = true;

        if (activity.adapter != null && activity.handler != null) {
            List<AutostartItem> items = activity.adapter.getCheckedItems();
            if (items != null) {
                for (AutostartItem item : items) {
                    if (item != null) {
                        item.allowAutoStart();
                        // whiteListManager is set only once message 5 has run, so items confirmed
                        // before that are allowed but not marked.
                        if (activity.whiteListManager != null) {
                            activity.whiteListManager.markWhite(item.packageName);
                        }
                    }
                }
            }
            // refresh list and header
            activity.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onCancel() {
        activity.saveResultExtras();
        activity.finish();
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public void onRefresh() {
        activity.saveResultExtras();
        activity.finish();
    }
}
