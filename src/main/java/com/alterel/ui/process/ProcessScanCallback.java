/*
 * Adapts scan results for scanProcesses: only onProcessesReady with extra value 1 reaches the
 * ProcessListCallback, and other events are ignored.
 */
package com.alterel.ui.process;

import com.alterel.func.process.ProcessMemoryCache;
import com.alterel.func.process.ProcessModel;
import com.alterel.process.scan.ScanResultListener;

import java.util.List;

final class ProcessScanCallback implements ScanResultListener {

    final boolean refreshOnResult;
    final ProcessListCallback callback;

    ProcessScanCallback(boolean refreshOnResult, ProcessListCallback callback) {
        this.refreshOnResult = refreshOnResult;
        this.callback = callback;
    }

    @Override
    public void onProcessFound(ProcessModel procModel) {
    }

    @Override
    public void onProcessesReady(List recentUsedPackageList, int extra) {
        if (extra == 1) {
            // Set when the scan began with an invalid cache; the timeout is then extended before
            // the list is passed on.
            if (refreshOnResult) {
                ProcessMemoryCache.getInstance().updateTimeout(
                        ProcessMemoryCache.getInstance().getLongCacheTime());
            }

            callback.onProcessListReady(recentUsedPackageList);
        }
    }

    @Override
    public void onFinished() {

    }
}
