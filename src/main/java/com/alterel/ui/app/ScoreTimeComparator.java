/*
 * Orders apps by usage score with the lowest first, breaking ties by install date with the newest
 * first; UninstallAppList.sortByScore uses it.
 */
package com.alterel.ui.app;

import com.drarivik.cleaner.bean.UninstallAppInfo;

import java.util.Comparator;

class ScoreTimeComparator implements Comparator {
    final UninstallAppList appList;

    public ScoreTimeComparator(UninstallAppList appList) {
        this.appList = appList;
        if (System.currentTimeMillis() - UninstallAppInfo.unsetTime < 259200000L) {
        }
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByScoreTime((UninstallAppInfo) obj, (UninstallAppInfo) obj2);
    }

    /**
     * Double.compare gives a consistent order even for NaN scores; for scores 0.2 and 0.7 the 0.2
     * app comes first, and two apps at 0.5 fall back to the newer install leading.
     */
    public int compareByScoreTime(UninstallAppInfo app1, UninstallAppInfo app2) {
        int compare = Double.compare(app1.getUsageScore(), app2.getUsageScore());
        if (compare != 0) {
            return compare;
        }
        if (app1.getInstallDate().before(app2.getInstallDate())) {
            return 1;
        }
        if (app1.getInstallDate().after(app2.getInstallDate())) {
            return -1;
        }
        if (app1.getInstallDate().equals(app2.getInstallDate())) {
            return 0;
        }
        return 0;
    }
}
