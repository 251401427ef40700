/*
 * Runs 10 seconds after a root status arrives. It records in the listener's owner whether root is
 * still connected and then sends that owner's rootUtils report.
 */
package com.ixvatra.security.main;

import com.ixvatra.security.root.RootManager;

// Reports whether root is connected
class ScanTimeoutTask implements Runnable {
    final ScanTimeoutListener owner;

    ScanTimeoutTask(ScanTimeoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean ifDelayFiltered;
        if (RootManager.getInstance().isConnected()) {
            ifDelayFiltered = true;
        } else {
            ifDelayFiltered = false;
        }
        // A connection sets rkeeper to 1 and no connection sets it to 2. This overwrites the 1
        // that a successful status set earlier.
        if (true == ifDelayFiltered) {
            this.owner.owner.rootUtils.setRkeeper(1);
        } else {
            this.owner.owner.rootUtils.setRkeeper(2);
        }
        this.owner.owner.rootUtils.report();
    }
}
