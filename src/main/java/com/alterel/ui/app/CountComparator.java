/*
 * Orders uninstall candidates by getAppTotalSize from largest to smallest, and is the ordering
 * behind UninstallAppList.sortByCount.
 */
package com.alterel.ui.app;

import com.drarivik.cleaner.bean.UninstallAppInfo;

import java.util.Comparator;

class CountComparator implements Comparator {
    final UninstallAppList appList;

    CountComparator(UninstallAppList appList) {
        this.appList = appList;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByCount((UninstallAppInfo) obj, (UninstallAppInfo) obj2);
    }

    /**
     * Returns 1 when the second app is larger, so for totals 100 and 300 the 300 app sorts first;
     * equal totals give 0 and keep their order under Collections.sort, which is stable.
     */
    public int compareByCount(UninstallAppInfo app1, UninstallAppInfo app2) {
        if (app2.getAppTotalSize() > app1.getAppTotalSize()) {
            return 1;
        }
        if (app2.getAppTotalSize() < app1.getAppTotalSize()) {
            return -1;
        }
        return 0;
    }
}
