/*
 * Runs on ClientCore as one queued task that scans a single package's leftovers with
 * PackageResidue.scanWithResult, using the optional query result. Results go into the shared
 * UninstallAppInfo, not into the returned event, which is always null. The owner's counter is
 * released exactly once per execution: early on cancel, or otherwise in the finally block.
 */
package com.alterel.scan3;

import com.alterel.cleancloud.QueryResult;
import com.alterel.ui.app.apk.PackageResidue;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.MoSecurityApplication;

import client.core.model.BaseEvent;
import client.core.model.BaseTask;

class UninstallScanTask extends BaseTask {

    final ScanTask             owner;
    UninstallAppInfo appInfo     = null;
    boolean                  useCache    = false;
    PackageResidue cleaner     = null;
    QueryResult queryProcess = null;

    public UninstallScanTask(ScanTask engine, UninstallAppInfo app, boolean isScanCloud) {
        this.owner = engine;
        this.appInfo = app;
        this.useCache = isScanCloud;
        cleaner = new PackageResidue(appInfo.getPackageName(), MoSecurityApplication
                .getInstance());
    }

    public UninstallScanTask(ScanTask engine, UninstallAppInfo app, boolean isScanCloud,
            QueryResult queryProcess) {
        this(engine, app, isScanCloud);
        this.queryProcess = queryProcess;
    }

    @Override
    protected BaseEvent execute() {

        if (owner.cancelSignal != null && owner.cancelSignal.isCancelled()) {
            owner.releaseLock();
            return null;
        }

        try {
            // The app info is updated only when the scan returns true; a false result leaves it
            // unchanged.
            if (cleaner.scanWithResult(queryProcess)) {
                appInfo.setRemainFileSize(cleaner.totalSize);
                appInfo.setExternalDataPaths(cleaner.filePaths);
                appInfo.setAdvancedRemain(cleaner.hasSecondary);
                appInfo.addRemainFilePaths(cleaner.listAllPaths());
                appInfo.setSuggestedRemainSize(cleaner.getSuggestedSize());
            }
        } finally {
            // References are dropped after one run, and the release sits in the finally block, so
            // an exception from scanWithResult still decrements the owner's counter.
            appInfo = null;
            cleaner = null;
            queryProcess = null;
            owner.releaseLock();
        }
        return null;
    }
}
