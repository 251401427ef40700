/*
 * Runnable whose run asks the InstalledPackageList singleton to refresh; it keeps only a reference
 * to the receiver that created it.
 */
package com.drarivik.cleaner.receiver;

import com.alterel.func.cache.InstalledPackageList;

/**
 * Refreshes the list of installed packages once a removal has settled.
 */
class UninstallFunctionTask implements Runnable {
    final UninstallBroadcastReceiver receiver;

    UninstallFunctionTask(UninstallBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        InstalledPackageList.getInstance().refresh();
    }
}
