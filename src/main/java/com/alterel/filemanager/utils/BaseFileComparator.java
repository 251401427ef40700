/*
 * Shared base of the file sort comparators. Both arguments are cast to FileItem, and a folder and
 * a file are ordered by the helper's foldersFirst flag. Two entries of the same kind go to the
 * subclass's compareItems.
 */
package com.alterel.filemanager.utils;

import com.alterel.filemanager.data.FileItem;

import java.util.Comparator;

abstract class BaseFileComparator implements Comparator {
    final FileSortHelper helper;

    BaseFileComparator(FileSortHelper helper) {
        this.helper = helper;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return this.compareEntries((FileItem)object1, (FileItem)object2);
    }

    public int compareEntries(FileItem e1, FileItem e2) {
        int result = 1;
        // Directories and files are kept apart; only entries of the same kind are compared by the subclass
        if(e1.isDirectory != e2.isDirectory) {
            // Example: with foldersFirst true, a file compared with a folder returns 1, so the
            // file sorts after the folder.
            if(this.helper.foldersFirst) {
                result = !e1.isDirectory ? 1 : -1;
            } else {
                result = !e1.isDirectory ? -1 : 1;
            }
        } else {
            result = this.compareItems(e1, e2);
        }

        return result;
    }

    protected abstract int compareItems(FileItem e1, FileItem e2);
}
