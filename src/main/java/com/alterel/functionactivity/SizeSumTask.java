/*
 * Adds up the code sizes of the named packages, using the activity's pendingApps list, and posts
 * the total as message 13 to the activity's handler. That handler shows the result. For each name
 * the inner loop looks for the first pendingApps entry with the same packageName and adds its
 * codeSize. A name with no match adds nothing, and if pendingApps is null every name is skipped.
 * For example, with names a and b, where only a matches with codeSize 100, the total is 100.
 */
package com.alterel.functionactivity;

import android.os.Message;

import com.alterel.model.AppPackageInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Sums the code sizes of the given packages and posts the total to the activity's handler.
 */
class SizeSumTask implements Runnable {
    final AppSystemMoveActivity activity;
    final ArrayList packages;

    SizeSumTask(AppSystemMoveActivity appSystemMoveActivity, ArrayList arrayList) {
        this.activity = appSystemMoveActivity;
        this.packages = arrayList;
    }

    @Override
    public void run() {
        long total = 0;
        Iterator packageIterator = this.packages.iterator();
        while (true) {
            // runningTotal keeps the total as it was before this name, so a missing match leaves
            // the total unchanged.
            long runningTotal = total;
            if (packageIterator.hasNext()) {
                String packageName = (String) packageIterator.next();
                total = runningTotal;
                if (this.activity.pendingApps != null) {
                    Iterator appIterator = this.activity.pendingApps.iterator();
                    while (true) {
                        total = runningTotal;
                        if (!appIterator.hasNext()) {
                            break;
                        }
                        AppPackageInfo appPackageInfo = (AppPackageInfo) appIterator.next();
                        if (appPackageInfo.packageName.equals(packageName)) {
                            total = appPackageInfo.codeSize + runningTotal;
                            break;
                        }
                    }
                }
            } else {
                // Once the names run out, the sum is boxed as a Long in obj, which SizeTextHandler
                // casts back.
                Message message = Message.obtain();
                message.what = 13;
                message.obj = Long.valueOf(runningTotal);
                this.activity.handler.sendMessage(message);
                return;
            }
        }
    }
}
