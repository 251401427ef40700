/*
 * Runs on ClientCore as one queued task that scans a single package's leftover files with
 * PackageResidue.scanDefault. It copies the paths, total size and secondary flag into the app
 * info, releases the owner's counter, and returns a PackageInfoEvent. If the scan is already
 * cancelled, it releases the counter and returns null without scanning.
 */
package com.alterel.scan3;

import android.content.Context;

import com.alterel.functionactivity.a.PackageInfoEvent;
import com.alterel.service.LocalService;
import com.alterel.ui.app.apk.PackageResidue;
import com.drarivik.cleaner.bean.UninstallAppInfo;

import client.core.model.BaseEvent;
import client.core.model.BaseTask;

class UninstallCleanTask extends BaseTask {

    final ScanTask owner;
    UninstallAppInfo appInfo     = null;
    boolean                  autoClean   = false;
    boolean                  skipCheck   = false;
    PackageResidue cleaner;

    public UninstallCleanTask(ScanTask engine, Context ctx, UninstallAppInfo app, boolean autoClean) {
        this.owner = engine;
        this.setClientInfo(LocalService.clientInfo);
        appInfo = app;
        cleaner = new PackageResidue(appInfo.getPackageName(), ctx);
        this.autoClean = autoClean;
    }

    @Override
    protected BaseEvent execute() {

        if (owner.cancelSignal != null && owner.cancelSignal.isCancelled()) {
            owner.releaseLock();
            return null;
        }

        cleaner.scanDefault();
        appInfo.setExternalDataPaths(cleaner.filePaths);
        appInfo.setRemainFileSize(cleaner.totalSize);
        appInfo.setAdvancedRemain(cleaner.hasSecondary);
        // Released before the event is built, so the counter drops as soon as the residue scan
        // completes.
        owner.releaseLock();
        PackageInfoEvent evt = new PackageInfoEvent(cleaner.packageName,
                cleaner.totalSize, cleaner.filePaths);
        // The event is hidden when autoClean is set or when skipCheck is on; last mirrors
        // skipCheck.
        evt.hidden = autoClean;
        evt.setLabel(owner.label);
        evt.last = isSkipCheck();
        evt.system = appInfo.isUserApp();
        if (isSkipCheck()) {
            evt.hidden = true;
        }
        return evt;
    }

    public void setSkipCheck(boolean skip) {
        skipCheck = skip;
    }

    public boolean isSkipCheck() {
        return skipCheck;
    }
}
