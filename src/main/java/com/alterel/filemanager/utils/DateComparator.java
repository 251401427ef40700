/*
 * Orders same-kind entries newest first: e1.date 100 and e2.date 200 give sign(100) = 1, placing
 * e1 after e2.
 */
package com.alterel.filemanager.utils;

import com.alterel.filemanager.data.FileItem;

class DateComparator extends BaseFileComparator {
    final FileSortHelper sortHelper;

    DateComparator(FileSortHelper helper) {
        super(helper);
        this.sortHelper = helper;
    }

    @Override
    public int compareItems(FileItem e1, FileItem e2) {
        return this.sortHelper.sign(e2.date - e1.date);
    }
}
