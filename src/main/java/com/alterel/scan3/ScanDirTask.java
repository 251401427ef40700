/*
 * Runnable that runs one scanner directory scan using the path, depth, callback and exclude list
 * captured at construction.
 */
package com.alterel.scan3;

import com.alterel.util.IPathScanCallback;

import java.util.List;

class ScanDirTask implements Runnable {
    final ApkScanner owner;

    final IPathScanCallback callback;
    final List excludes;
    final int depth;
    final String path;

    ScanDirTask(ApkScanner owner, String path, int depth, 
            IPathScanCallback callback, List excludes) {
        this.owner = owner;
        this.path = path;
        this.depth = depth;
        this.callback = callback;
        this.excludes = excludes;
    }

    public void run() {
        owner.scanDirectory(path, depth, callback, excludes);
    }
}
