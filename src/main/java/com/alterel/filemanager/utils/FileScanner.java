/*
 * Adds up how many files lie under the browser's items and how large they are, keeping the totals
 * in count and size. A plain file counts with the size already stored in its item. A folder is
 * walked on disk through every sub-folder.
 */
package com.alterel.filemanager.utils;

import com.alterel.filemanager.data.FileItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Counts the files under the browser's items and their total size in the background, reporting
 * to the callback; folders are walked down to their files.
 */
class FileScanner {
    final ArrayList<FileItem> files = new ArrayList<FileItem>();
    final ScanCallback callback;
    int count = 0;
    long size = 0;
    private boolean finished = false;

    FileScanner(ScanCallback callback) {
        this.callback = callback;
    }

    void scanItem(FileItem item) {
        if (item.isDirectory) {
            scanFile(new File(item.path));
        } else {
            count++;
            size += item.size;
        }
    }

    private void scanFile(File file) {
        File[] children = file.listFiles();
        // An unreadable folder adds nothing, and the walk goes on with its siblings.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                scanFile(child);
            } else {
                count++;
                size += child.length();
            }
        }
    }

    void finish() {
        finished = true;
    }
}
