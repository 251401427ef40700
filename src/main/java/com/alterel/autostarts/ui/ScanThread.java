package com.alterel.autostarts.ui;

import java.util.List;

/**
 * Background thread that loads the start entries once, stores them, and either fills the first
 * page or hides loading.
 */
class ScanThread extends Thread {
    final AutostartManagerActivity activity;

    ScanThread(final AutostartManagerActivity activity, final String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs off the UI thread; the list may be null.
        final List startEntries = AutostartManager.getInstance().getStartEntries(0);
        AutostartManagerActivity.updateRecords(this.activity, startEntries, true, false);
        if (AutostartManagerActivity.countPendingItems(this.activity, startEntries) > 0) {
            // A null list gives a total of 0 rather than a NullPointerException.
            AutostartManagerActivity.refreshPage(this.activity, 0, 0, startEntries, (startEntries == null) ? 0 : startEntries.size(), true);
        }
        else {
            this.activity.hideLoading();
        }
        // Progress is always updated, whether a page was shown or not.
        AutostartManagerActivity.updateProgress(this.activity, this.activity.getTotalCount());
    }
}
