/*
 * Scans every entry of the owner's files through scanItem. It then reports count, size and the
 * external storage path to the callback and calls finish.
 */
package com.alterel.filemanager.utils;

import android.os.Environment;

import com.alterel.filemanager.data.FileItem;

import java.util.Iterator;

class ScanRunnable implements Runnable {
    final FileScanner owner;

    ScanRunnable(FileScanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only count is reset here; size keeps whatever value the owner already holds. The
        // callback is used without a null check, so it must be set before this runs.
        this.owner.count = 0;
        Iterator i = this.owner.files.iterator();
        while(i.hasNext()) {
            FileItem item = (FileItem)i.next();
            this.owner.scanItem(item);
        }
        this.owner.callback.onCountUpdated(this.owner.count);
        this.owner.callback.onSizeUpdated(this.owner.size);
        this.owner.callback
        .onPathUpdated(Environment.getExternalStorageDirectory().getAbsolutePath());
        this.owner.finish();
    }
}
