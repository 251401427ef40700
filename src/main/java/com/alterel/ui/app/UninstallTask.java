/*
 * Deletes an app's remaining files, calls check on its data, then posts UninstallRefreshTask to
 * the helper's handler so showItemDone runs there after deletion ends.
 */
package com.alterel.ui.app;

import com.drarivik.cleaner.bean.UninstallAppData;

class UninstallTask implements Runnable {
    final UninstallHelper helper;
    final UninstallAppData data;

    UninstallTask(UninstallHelper helper, UninstallAppData uninstallAppData) {
        this.helper = helper;
        this.data = uninstallAppData;
    }

    @Override
    public void run() {
        // Null remaining files skip deletion, but the check and report still happen.
        if (this.data.getRemainFiles() != null) {
            this.helper.deleteFiles(this.data.getRemainFiles());
        }
        this.data.check();
        this.helper.handler.post(new UninstallRefreshTask(this));
    }
}
