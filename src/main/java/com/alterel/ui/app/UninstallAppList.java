/*
 * Holds the uninstall candidate list and supports sorting, lookup, selection and removal on it.
 * Each sort method reorders the shared list in place with a new comparator, and returns false
 * without sorting when the list is null or empty. findByPackage and getCheckedApps write each
 * returned app's index in the full list into its sort key, so that key reflects the order at the
 * moment of the call.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.text.TextUtils;

import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class UninstallAppList {
    /**
     * Live backing list; getApps returns this same instance, so callers see and make changes to
     * it.
     */
    List apps = new ArrayList<>();
    private boolean sorted = false;

    public boolean sortByTime() {
        if (this.apps == null || this.apps.isEmpty()) {
            return false;
        }
        Collections.sort(this.apps, new InstallTimeComparator(this));
        return true;
    }

    public boolean sortByScore() {
        if (this.apps == null || this.apps.isEmpty()) {
            return false;
        }
        Collections.sort(this.apps, new ScoreTimeComparator(this));
        return true;
    }

    public boolean sortBySize() {
        if (this.apps == null || this.apps.isEmpty()) {
            return false;
        }
        Collections.sort(this.apps, new SizeComparator());
        return true;
    }

    public boolean sortByCount() {
        if (this.apps == null || this.apps.isEmpty()) {
            return false;
        }
        Collections.sort(this.apps, new CountComparator(this));
        return true;
    }

    public boolean sortByName() {
        if (this.apps == null || this.apps.isEmpty()) {
            return false;
        }
        Collections.sort(this.apps, new NameComparator(this));
        return true;
    }

    /**
     * Returns null for an index at or past the end; a negative index still reaches ArrayList.get,
     * which throws.
     */
    public UninstallAppInfo getApp(int i) {
        if (i >= this.apps.size()) {
            return null;
        }
        return (UninstallAppInfo) this.apps.get(i);
    }

    public void addApp(UninstallAppInfo app) {
        this.apps.add(app);
    }

    public List getApps() {
        return this.apps;
    }

    public int size() {
        if (this.apps == null) {
            return 0;
        }
        return this.apps.size();
    }

    /**
     * Sums getSortableSize over all apps into a long; an empty list gives 0.
     */
    public long getTotalSize() {
        long size = 0;
        for (UninstallAppInfo app : (List<UninstallAppInfo>) this.apps) {
            size += app.getSortableSize();
        }
        return size;
    }

    /**
     * Builds a new list of the selected apps in list order. With apps A, B and C and only B and C
     * selected, B gets sort key 1 and C gets 2.
     */
    public List getCheckedApps() {
        ArrayList list = new ArrayList();
        int i = 0;
        for (UninstallAppInfo uninstallAppInfo : (List<UninstallAppInfo>) this.apps) {
            if (uninstallAppInfo.isSelected()) {
                uninstallAppInfo.setSortKey(i);
                list.add(uninstallAppInfo);
            }
            i++;
        }
        return list;
    }

    public boolean removeApp(UninstallAppInfo app) {
        return this.apps.remove(app);
    }

    /**
     * Removes only the first app with this package name, and returns false when none matches or
     * the name is empty.
     */
    public boolean removeByPackage(String packageName) {
        UninstallAppInfo app = findByPackage(packageName);
        if (app == null) {
            return false;
        }
        removeApp(app);
        return true;
    }

    /**
     * The first match wins, and a null or empty name returns null without scanning.
     */
    public UninstallAppInfo findByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        int i = 0;
        for (UninstallAppInfo app : (List<UninstallAppInfo>) this.apps) {
            if (packageName.equals(app.getPackageName())) {
                app.setSortKey(i);
                return app;
            }
            i++;
        }
        return null;
    }

    // Flags the first app of each run of equal usage labels.
    public void markDuplicateNames() {
        // An empty label never starts a run and leaves the tracked label unchanged, so a run
        // continues across it: labels A, empty, A, B set running to true, false, false, true.
        String runLabel = "";
        Context applicationContext = MoSecurityApplication.getInstance().getApplicationContext();
        Iterator it = this.apps.iterator();
        while (true) {
            String lastLabel = runLabel;
            if (it.hasNext()) {
                UninstallAppInfo uninstallAppInfo = (UninstallAppInfo) it.next();
                String usageLabel = uninstallAppInfo.getUsageLabel(applicationContext);
                if (TextUtils.isEmpty(usageLabel) || lastLabel.equals(uninstallAppInfo.getUsageLabel(applicationContext))) {
                    uninstallAppInfo.setRunning(false);
                    runLabel = lastLabel;
                } else {
                    uninstallAppInfo.setRunning(true);
                    runLabel = usageLabel;
                }
            } else {
                return;
            }
        }
    }
}
