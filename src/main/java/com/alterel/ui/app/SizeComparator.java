/*
 * Orders apps by getSortableSize from largest to smallest; UninstallAppList.sortBySize uses it.
 */
package com.alterel.ui.app;

import com.drarivik.cleaner.bean.UninstallAppInfo;

import java.util.Comparator;

public class SizeComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        return compareBySize((UninstallAppInfo) obj, (UninstallAppInfo) obj2);
    }

    /**
     * Comparing rather than subtracting keeps the result right even where the difference of two
     * sizes would not fit an int.
     */
    public int compareBySize(UninstallAppInfo app1, UninstallAppInfo app2) {
        if (app2.getSortableSize() > app1.getSortableSize()) {
            return 1;
        }
        if (app2.getSortableSize() < app1.getSortableSize()) {
            return -1;
        }
        return 0;
    }
}
