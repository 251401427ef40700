/*
 * Base for scans that hand work to asynchronous sub-tasks and then wait for them. Each start
 * method increments a shared counter before it dispatches. Each sub-task calls releaseLock when it
 * finishes, which decrements the counter and wakes awaitIdle. Results reach the ClientCore event
 * bus through submitResult, tagged with the current client mode and label.
 */
package com.alterel.scan3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageStats;
import android.os.Build;

import com.alterel.cleancloud.QueryResult;
import com.alterel.service.LocalService;
import com.drarivik.cleaner.bean.UninstallAppInfo;

import client.core.ClientCore;
import client.core.model.BaseEvent;
import client.core.model.ClientInfo;

import java.util.List;

public abstract class ScanTask extends BaseScanTask {

    protected CancelSignal cancelSignal = null;
    // counts sub-tasks still running; awaitIdle blocks until it drops to zero
    private PendingCounter       pauseLock          = null;
    protected String     label = "";
    /**
     * Defaults to the shared client info until setMode replaces it; submitResult stamps it on
     * every event.
     */
    private ClientInfo                      mode               = LocalService.clientInfo;

    public ScanTask() {
        pauseLock = new PendingCounter(this);
    }

    public void setMode(ClientInfo mode) {
        this.mode = mode;
    }

    protected void awaitIdle() {
        if (pauseLock != null) {
            synchronized (pauseLock) {
                try {
                    // The wait loop re-checks after each wakeup. An interrupt ends the wait early,
                    // so the method can return while work is still pending.
                    while (!pauseLock.isIdle()) {
                        pauseLock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void releaseLock() {
        if (pauseLock != null) {
            synchronized (pauseLock) {
                pauseLock.decrement();
                // notifyAll wakes every waiter, and each one re-checks whether the count has
                // reached zero.
                pauseLock.notifyAll();
            }
        }
    }

    protected void acquireLock() {
        if (pauseLock != null) {
            synchronized (pauseLock) {
                pauseLock.increment();
            }
        }
    }

    /**
     * On API 14 and up, the three external sizes are summed; on API 11 to 13, only cache and data
     * are summed; on older releases, or with null stats, the result is 0. For example, external
     * cache 2, data 3 and code 5 give 10 on API 14.
     */
    @SuppressLint("NewApi")
    long externalSize(PackageStats stats) {
        long size = 0;

        if (stats != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                size = stats.externalCacheSize + stats.externalDataSize + stats.externalCodeSize;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                size = stats.externalCacheSize + stats.externalDataSize;
            }
        }

        return size;
    }

    protected void scanApp(UninstallAppInfo app, boolean isScanCloud, QueryResult
            queryProcess) {
        // The count is raised before the task is queued, so awaitIdle cannot see zero before the
        // task has released it.
        acquireLock();
        UninstallScanTask task = new UninstallScanTask(this, app, isScanCloud, queryProcess);
        ClientCore.getInstance().runTask(task);
    }

    protected void submitResult(BaseEvent msg) {
        if (msg != null) {
            msg.setClientInfo(mode);
            msg.setLabel(label);
            ClientCore.getInstance().postEvent(msg);
        }
    }

    protected void startUninstallTask(Context ctx, UninstallAppInfo app, boolean autoClean, boolean
            skipCheck) {
        UninstallCleanTask task = new UninstallCleanTask(this, ctx, app, autoClean);
        task.setSkipCheck(skipCheck);
        // Once the scan is cancelled, skipCheck is forced on whatever the caller passed.
        if (cancelSignal != null && cancelSignal.isCancelled()) {
            task.setSkipCheck(true);
        }
        acquireLock();
        ClientCore.getInstance().runTask(task);
    }

    protected void startSizeScan(Context ctx, List apps) {
        // A single increment covers the whole list, because the observer releases once when its
        // chain ends.
        acquireLock();
        new PackageSizeObserver(this, ctx, apps);
    }

    protected void reportStatus(int status) {
        sendMessage(status, 0, 0, null);
    }

    /**
     * Only the status and data are forwarded; the callback always receives 0 for both integer
     * arguments.
     */
    protected void sendMessage(int status, int arg0, int arg1, Object data) {
        if (callback != null)
            callback.onMessage(status, 0, 0, data);
    }
}
