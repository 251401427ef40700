/*
 * Adapts the task's cancel signal to the cloud cancel listener; it reads owner.cancelSignal
 * without a null check.
 */
package com.alterel.scan3;

import com.alterel.cleancloud.CloudCancelListener;

class CloudCancelCheck implements CloudCancelListener {
    final AppUninstallScanTask owner;

    CloudCancelCheck(AppUninstallScanTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean isCancelled() {
        return owner.cancelSignal.isCancelled();
    }
}
