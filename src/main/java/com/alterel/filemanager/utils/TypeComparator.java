/*
 * Orders same-kind entries by extension, ignoring case. When the extensions tie, the base names
 * from FileViewUtils decide, also ignoring case.
 */
package com.alterel.filemanager.utils;

import com.alterel.filemanager.data.FileItem;

class TypeComparator extends BaseFileComparator {
    final FileSortHelper sortHelper;

    TypeComparator(FileSortHelper helper) {
        super(helper);
        this.sortHelper = helper;
    }

    @Override
    public int compareItems(FileItem f1, FileItem f2) {
        String ext1 = FileViewUtils.getExtension(f1.name);
        String ext2 = FileViewUtils.getExtension(f2.name);
        int ret = ext1.compareToIgnoreCase(ext2);
        if(ret == 0) {
            ret = FileViewUtils.getBaseName(f1.name)
            .compareToIgnoreCase(FileViewUtils.getBaseName(f2.name));
        }

        return ret;
    }
}
