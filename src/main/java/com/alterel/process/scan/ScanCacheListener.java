/*
 * Listener that startScan registers when a cached scan is already pending; it forwards the
 * published list as stage 1 without copying it, then signals onFinished.
 */
package com.alterel.process.scan;

import com.alterel.func.process.ProcessModel;

import java.util.List;

class ScanCacheListener implements ProcessListListener {
    final ProcessScanFacade owner;

    ScanCacheListener(ProcessScanFacade facade) {
        this.owner = facade;
    }

    @Override
    public void onProcessListReady(List<ProcessModel> result) {
        if(this.owner.callback != null) {
            this.owner.callback.onProcessesReady(result, 1);
            this.owner.callback.onFinished();
        }

    }
}
