/*
 * Orders UninstallAppInfo items by sortScore, highest first, by calling Float.compare with the
 * arguments swapped: scores 2.5 and 1.0 give compare(1.0, 2.5) < 0, so the 2.5 item comes first.
 */
package com.alterel.ui.app;

import com.drarivik.cleaner.bean.UninstallAppInfo;

import java.util.Comparator;

class SizeDescendingComparator implements Comparator{

    final UninstallFreezeListAdapter adapter;

    SizeDescendingComparator(UninstallFreezeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareBySize((UninstallAppInfo)a, (UninstallAppInfo)b);
    }

    public int compareBySize(UninstallAppInfo a, UninstallAppInfo b) {
        return Float.compare(b.sortScore, a.sortScore);
    }
}
