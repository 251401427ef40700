/*
 * Builds the uninstall list off the UI thread. It reads all installed packages, passes the list
 * through the activity's filterFrozenPackages, and asks AppDataManager for cloud data on what
 * remains. Results reach the activity only through its handler, so the views are touched on the
 * handler's thread rather than here.
 */
package com.alterel.ui.app;

import android.os.Message;

import com.alterel.cleancloud.CleanEntry;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.service.AppDataManager;
import com.alterel.ui.app.data.PreinstallInfo;
import com.ixvatra.security.MoSecurityApplication;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Background scan that posts one FreezeAppInfo per cloud-matched installed package to the
 * activity's handler, with what set to 1.
 */
class UninstallScanThread extends Thread {
    final UninstallStopedListActivity activity;

    UninstallScanThread(UninstallStopedListActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        List list = MoSecurityApplication.getInstance().
                getApplicationContext().getPackageManager().getInstalledPackages(0);
        list = activity.filterFrozenPackages(list);
        Collection cloudEntries = AppDataManager.getInstance().queryCloudData(list);
        // A null result from the cloud query posts nothing, so the activity gets no messages at
        // all.
        if (cloudEntries != null) {
            Iterator iterator = cloudEntries.iterator();
            while (iterator.hasNext()) {
                CleanEntry cleanentry = (CleanEntry) iterator.next();
                FreezeAppInfo freezeappinfo = new FreezeAppInfo(false);
                freezeappinfo.setAppName(LabelNameCache.getInstance().getAppLabel(cleanentry.packageName, null));
                freezeappinfo.setPackageName(cleanentry.packageName);
                // An entry that PreinstallInfo.convert cannot turn into preinstall data is still
                // posted, just without that info.
                PreinstallInfo preinstallinfo = PreinstallInfo.convert(cleanentry);
                if (preinstallinfo != null) {
                    preinstallinfo.setPackageName(cleanentry.packageName);
                    freezeappinfo.setPreinstallInfo(preinstallinfo);
                }
                // Each entry goes out as its own message as soon as it is built, so the activity
                // can fill its list one app at a time.
                Message message = activity.handler.obtainMessage();
                message.what = 1;
                message.obj = freezeappinfo;
                activity.handler.sendMessage(message);
            }

        }
    }
}
