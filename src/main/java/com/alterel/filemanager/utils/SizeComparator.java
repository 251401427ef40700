/*
 * Orders same-kind entries smallest first: sizes 10 and 30 give sign(-20) = -1, so the size-10
 * entry comes first.
 */
package com.alterel.filemanager.utils;

import com.alterel.filemanager.data.FileItem;

class SizeComparator extends BaseFileComparator {
    final FileSortHelper sortHelper;

    SizeComparator(FileSortHelper helper) {
        super(helper);
        this.sortHelper = helper;
    }

    @Override
    public int compareItems(FileItem e1, FileItem e2) {
        return this.sortHelper.sign(e1.size - e2.size);
    }
}
