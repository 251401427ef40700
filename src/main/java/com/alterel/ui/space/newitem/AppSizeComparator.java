/*
 * Orders UninstallAppInfo entries by sortable size, largest first, for
 * RarelyUsedAppsAdapter.setApps.
 */
package com.alterel.ui.space.newitem;

import com.drarivik.cleaner.bean.UninstallAppInfo;

import java.util.Comparator;

class AppSizeComparator implements Comparator {
    final RarelyUsedAppsAdapter adapter;
    
    AppSizeComparator(RarelyUsedAppsAdapter rarelyUsedAppsAdapter) {
        adapter = rarelyUsedAppsAdapter;
    }

    @Override
    public int compare(Object object, Object object2) {
        return compareBySize((UninstallAppInfo) object,
                (UninstallAppInfo) object2);
    }

    public int compareBySize(UninstallAppInfo app1, UninstallAppInfo app2) {
        // Compares with explicit tests rather than subtracting longs; sizes 10 and 30 return 1,
        // which puts 30 first.
        return (app2.getSortableSize() > app1.getSortableSize()) ? 1
                : (app2.getSortableSize() < app1.getSortableSize()) ? -1 : 0;
    }
}
