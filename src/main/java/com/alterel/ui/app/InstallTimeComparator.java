/*
 * Orders apps by install date with the newest first, and is the ordering behind
 * UninstallAppList.sortByTime.
 */
package com.alterel.ui.app;

import com.drarivik.cleaner.bean.UninstallAppInfo;

import java.util.Comparator;

class InstallTimeComparator implements Comparator {
    final UninstallAppList appList;

    InstallTimeComparator(UninstallAppList appList) {
        this.appList = appList;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByInstallTime((UninstallAppInfo) obj, (UninstallAppInfo) obj2);
    }

    /**
     * An earlier date in the first app returns 1 and pushes it later, so for installs on day 5 and
     * day 9 the day-9 app sorts first; equal dates return 0.
     */
    public int compareByInstallTime(UninstallAppInfo app1, UninstallAppInfo app2) {
        if (app1.getInstallDate().before(app2.getInstallDate())) {
            return 1;
        }
        if (app1.getInstallDate().after(app2.getInstallDate())) {
            return -1;
        }
        if (app1.getInstallDate().equals(app2.getInstallDate())) {
        }
        return 0;
    }
}
