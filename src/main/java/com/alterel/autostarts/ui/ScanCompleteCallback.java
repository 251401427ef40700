package com.alterel.autostarts.ui;

import com.alterel.autostarts.core.AutostartItem;

import java.util.List;

class ScanCompleteCallback implements AutostartActions {

    final AutostartManagerActivity activity;

    ScanCompleteCallback(AutostartManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Allows every listed item and adds it to the whitelist when a controller exists; this needs
     * both the adapter and the handler.
     */
    @Override
    public void onConfirm() {
        activity.pendingAction = 2;
        activity.confirmed = true;

        if (activity.adapter != null && activity.handler != null) {
            List<AutostartItem> items = activity.adapter.getRecords();
            if (items != null) {
                for (AutostartItem item : items) {
                    if (item != null) {
                        item.allowAutoStart();
                        if (activity.controller != null) {
                            activity.controller.addToWhiteList(item.name);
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

    /**
     * Both cancel and refresh save the state and then close the activity.
     */
    @Override
    public void onCancel() {
        activity.saveState();
        activity.finish();
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public void onRefresh() {
        activity.saveState();
        activity.finish();
    }
}
