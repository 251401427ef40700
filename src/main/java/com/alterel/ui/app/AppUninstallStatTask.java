/*
 * Builds and sends a SlimmingReport for uninstalled apps. It carries the number and summed
 * sortable size of the given apps, the adapter's frequent count and total size, the button type
 * passed in, and a flag derived from the activity's launch source.
 */
package com.alterel.ui.app;

import com.alterel.ui.space.report.SlimmingReport;
import com.drarivik.cleaner.bean.UninstallAppInfo;

import java.util.List;

class AppUninstallStatTask implements Runnable {

    final NewAppUninstallActivity activity;
    final List apps;
    final int sourceType;
    AppUninstallStatTask(NewAppUninstallActivity parent, List apps, int type) {
        this.activity = parent;
        this.apps = apps;
        this.sourceType = type;
    }

    @Override
    public void run() {
        long totalSize = 0;
        // Both adapter totals default to zero when the activity has no adapter.
        int totalNum = activity.adapter != null ? activity.adapter.getFrequentCount() : 0;
        long totalFrequentSize = activity.adapter != null ? activity.adapter.getTotalSize() : 0;
        int cleanNum = 0;
        // A null or empty list reports zero apps and zero size.
        if (null != apps && apps.size() > 0) {
            cleanNum = apps.size();
            for (UninstallAppInfo appInfo : (List<UninstallAppInfo>) apps) {
                totalSize += appInfo.getSortableSize();
            }
        }

        // Map the activity's launch source to the report flag
        int flag = -1;
        // For example, fromSource 1000 gives flag 2; any unlisted source keeps -1.
        switch (activity.fromSource) {
            case 4:
                flag = 1;
                break;
            case 1000:
                flag = 2;
                break;
            case 5:
                flag = 3;
                break;
            case 8:
                flag = 4;
                break;
            case 56:
                flag = 5;
                break;
            case 52:
                flag = 6;
                break;
        }

        SlimmingReport report = new SlimmingReport();
        report.setFlag(flag);
        report.setType1(6);
        report.setPageId(2);
        report.setButtonType(sourceType);
        report.setCleanSize(totalSize);
        report.setCleanNum(cleanNum);
        report.setTotalNum(totalNum);
        report.setTotalSize(totalFrequentSize);
        report.report();
    }
}
