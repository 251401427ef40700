/*
 * Background thread that runs CommonUtils.scanPath over each listed path with one shared
 * EventPathCollector, so the host controller gets scan events as they occur. It then gives the
 * collected total to the listener and calls onComplete. The flow matches DeepPathScanThread except
 * that scanPath replaces deepScanPath.
 */
package com.alterel.eventstrategy;

import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.scan.CleanupByteCounter;
import com.alterel.scan.CleanupProgressListener;

import java.io.File;
import java.util.List;

class PathScanThread extends Thread {
    final List paths;
    final CleanupProgressListener callback;
    final ScanLauncher scanner;

    PathScanThread(ScanLauncher scanner, List paths, CleanupProgressListener listener) {
        this.scanner = scanner;
        this.paths = paths;
        this.callback = listener;
    }

    @Override
    public void run() {
        CleanupByteCounter counter = new EventPathCollector(scanner.host);
        String path;
        File fPath;
        for (Object obj : paths) {
            // Each entry is cast to String, so a non-string element throws ClassCastException and
            // ends the thread before onComplete.
            path = (String) obj;
            if (TextUtils.isEmpty(path))
                continue;
            fPath = new File(path);
            if (fPath != null && fPath.exists()) {
                CommonUtils.scanPath(fPath, counter);
            }
        }
        // Progress is reported once with the final total, never per path.
        callback.onProgress(counter.getTotalBytes());
        callback.onComplete();
    }
}
