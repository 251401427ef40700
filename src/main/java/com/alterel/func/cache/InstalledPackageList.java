/*
 * Lazily created singleton holding the last PackageManager list; every getter, the same-result
 * aliases included, ends in getInstalledPackages, and the package map and the system and user
 * splits are each built from one such fresh copy.
 */
package com.alterel.func.cache;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The packages installed on the phone, read from the PackageManager. Every getter reads the list
 * again, so installs and removals show at once; each caller gets its own copy.
 */
public class InstalledPackageList {

    private static InstalledPackageList instance;

    private List<PackageInfo> packages = new ArrayList<PackageInfo>();

    public static synchronized InstalledPackageList getInstance() {
        if (instance == null) {
            instance = new InstalledPackageList();
        }
        return instance;
    }

    private InstalledPackageList() {
    }

    /** Reads the installed packages from the PackageManager. */
    public synchronized void refresh() {
        List<PackageInfo> list = null;
        try {
            PackageManager pm = MoSecurityApplication.getInstance().getPackageManager();
            list = pm.getInstalledPackages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed read leaves an empty list, not the previous one, so callers see no packages
        // until the next read works.
        packages = list != null ? list : new ArrayList<PackageInfo>();
    }

    public synchronized List<PackageInfo> getInstalledPackages() {
        refresh();
        return new ArrayList<PackageInfo>(packages);
    }

    /**
     * The five getters from here on return the same as getInstalledPackages, each with its own
     * read.
     */
    public List<PackageInfo> getAllPackages() {
        return getInstalledPackages();
    }

    public List<PackageInfo> getPackages() {
        return getInstalledPackages();
    }

    public List<PackageInfo> getPackageList() {
        return getInstalledPackages();
    }

    public List<PackageInfo> getPackageInfoList() {
        return getInstalledPackages();
    }

    public List<PackageInfo> getList() {
        return getInstalledPackages();
    }

    public List<PackageInfo> getSystemPackages() {
        return filter(true);
    }

    public List<PackageInfo> getUserPackages() {
        return filter(false);
    }

    /** Package name to its PackageInfo. */
    public Map<String, PackageInfo> getPackageMap() {
        Map<String, PackageInfo> map = new HashMap<String, PackageInfo>();
        // Each call does a full package read.
        for (PackageInfo info : getInstalledPackages()) {
            map.put(info.packageName, info);
        }
        return map;
    }

    private List<PackageInfo> filter(boolean system) {
        List<PackageInfo> result = new ArrayList<PackageInfo>();
        for (PackageInfo info : getInstalledPackages()) {
            // Only FLAG_SYSTEM is tested, so updated system apps count as system; an entry with no
            // applicationInfo counts as a user package.
            boolean isSystem = info.applicationInfo != null
                    && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (isSystem == system) {
                result.add(info);
            }
        }
        return result;
    }
}
