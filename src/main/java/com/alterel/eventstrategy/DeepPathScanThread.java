/*
 * Runs on its own thread, walking each listed path with CommonUtils.deepScanPath into one shared
 * EventPathCollector, which also relays scan events to the host controller. When every path is
 * done, it hands the summed byte count to the listener and then signals completion.
 */
package com.alterel.eventstrategy;

import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.scan.CleanupByteCounter;
import com.alterel.scan.CleanupProgressListener;

import java.io.File;
import java.util.List;

class DeepPathScanThread extends Thread {
    final List paths;
    final CleanupProgressListener callback;
    final ScanLauncher scanner;

    DeepPathScanThread(ScanLauncher scanner, List paths, CleanupProgressListener listener) {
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
            path = (String) obj;
            // Null or empty entries are skipped, as are paths that do not exist, so an empty list
            // still reaches onProgress and onComplete.
            if (TextUtils.isEmpty(path))
                continue;
            fPath = new File(path);
            if (fPath != null && fPath.exists()) {
                CommonUtils.deepScanPath(fPath, counter);
            }
        }
        // Both calls run on this worker thread, once, after all paths are scanned.
        callback.onProgress(counter.getTotalBytes());
        callback.onComplete();
    }
}
