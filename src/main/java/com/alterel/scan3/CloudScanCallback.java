/*
 * Receives cloud query results for queryCloudStatus and hands each type-0 result that matches a
 * package in the map to owner.scanApp, along with the completed flag. Progress calls are ignored,
 * and the cancellation check tolerates a missing signal.
 */
package com.alterel.scan3;

import com.alterel.cleancloud.AsyncCleanListener;
import com.alterel.cleancloud.QueryResult;
import com.drarivik.cleaner.bean.UninstallAppInfo;

import java.util.Collection;
import java.util.HashMap;

class CloudScanCallback implements AsyncCleanListener {
    final AppUninstallScanTask owner;
    final HashMap<String, UninstallAppInfo> appsByPackage;

    CloudScanCallback(AppUninstallScanTask owner, HashMap<String, UninstallAppInfo> appsByPackage) {
        this.owner = owner;
        this.appsByPackage = appsByPackage;
    }

    @Override
    public void onResult(int p, Collection clouds, boolean completed) {
        for (QueryResult r : (Collection<QueryResult>) clouds) {
            if (r.type == 0) {
                // r.path is looked up as a package name because the map is keyed by package names;
                // results for unknown packages are dropped.
                UninstallAppInfo item = appsByPackage.get(r.path);
                if (item!=null) {
                    owner.scanApp(item, completed, r);
                }
            }
        }
    }

    @Override
    public void onProgress(int p) {
        // nothing here
    }

    @Override
    public boolean isCancelled() {
        return owner.cancelSignal != null && owner.cancelSignal.isCancelled();
    }
}
