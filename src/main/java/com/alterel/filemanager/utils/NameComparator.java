/*
 * Orders same-kind entries by name without regard to case, so 'Readme' and 'readme' compare equal;
 * folder placement stays with the base class.
 */
package com.alterel.filemanager.utils;

import com.alterel.filemanager.data.FileItem;

class NameComparator extends BaseFileComparator {
    final FileSortHelper sortHelper;

    NameComparator(FileSortHelper helper) {
        super(helper);
        this.sortHelper = helper;
    }

    @Override
    public int compareItems(FileItem e1, FileItem e2) {
        return e1.name.compareToIgnoreCase(e2.name);
    }
}
