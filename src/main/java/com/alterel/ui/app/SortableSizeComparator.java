/*
 * Orders UninstallMultiItem entries by getSortAbleSize from largest to smallest, returning only 1,
 * -1 or 0.
 */
package com.alterel.ui.app;

import com.drarivik.cleaner.bean.UninstallMultiItem;

import java.util.Comparator;

public class SortableSizeComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        return compareBySortableSize((UninstallMultiItem) obj, (UninstallMultiItem) obj2);
    }

    /**
     * For sizes 40 and 90 the first item is smaller, so 1 is returned and the 90 item sorts ahead.
     */
    public int compareBySortableSize(UninstallMultiItem app1, UninstallMultiItem app2) {
        if (app1.getSortAbleSize() < app2.getSortAbleSize()) {
            return 1;
        }
        if (app1.getSortAbleSize() > app2.getSortAbleSize()) {
            return -1;
        }
        return 0;
    }
}
