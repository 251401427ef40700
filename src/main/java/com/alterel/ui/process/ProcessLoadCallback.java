/*
 * Scan result listener that ignores per-process and finish events and forwards each non-null model
 * list to the activity's handler. Scan type 1 becomes message 1, type 2 becomes message 2, and
 * type 3 becomes message 5. A null list or any other type sends nothing.
 */
package com.alterel.ui.process;

import com.alterel.func.process.ProcessMemoryCache;
import com.alterel.func.process.ProcessModel;
import com.alterel.process.scan.ScanResultListener;

import java.util.List;

class ProcessLoadCallback implements ScanResultListener {
    final ProcessManagerActivity owner;
    final boolean fromCache;

    ProcessLoadCallback(ProcessManagerActivity owner, boolean fromCache) {
        this.owner = owner;
        this.fromCache = fromCache;
    }

    @Override
    public void onProcessFound(ProcessModel processModel) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onProcessesReady(List models, int msgType) {
        if (models != null) {
            if (msgType == 1) {
                // A scan not served from cache extends the memory cache lifetime to the long cache
                // time before the list is posted.
                if (!this.fromCache) {
                    ProcessMemoryCache.getInstance()
                            .updateTimeout(ProcessMemoryCache.getInstance().getLongCacheTime());
                }
                this.owner.processHandler.sendMessage(
                        this.owner.processHandler.obtainMessage(1, models));
            } else if (msgType == 2) {
                // The confirmed flag is set before the message is sent, so the handler already
                // sees it true when message 2 arrives.
                this.owner.confirmed = true;
                this.owner.processHandler.sendMessage(
                        this.owner.processHandler.obtainMessage(2, models));
            } else if (msgType == 3) {
                this.owner.processHandler.sendMessage(
                        this.owner.processHandler.obtainMessage(5, models));
            }
        }
    }
}
