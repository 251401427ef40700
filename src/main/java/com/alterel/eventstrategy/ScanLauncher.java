/*
 * Starts a new background thread for each request, running either the plain or the deep path scan.
 * Each thread reports through the given listener and through this launcher's host controller.
 */
package com.alterel.eventstrategy;

import com.alterel.scan.CleanupProgressListener;

import java.util.List;

public class ScanLauncher {
    final CleanDialogController host;

    public ScanLauncher(CleanDialogController host) {
        this.host = host;
    }

    /**
     * Returns at once, and the scan finishes later on the new thread.
     */
    public void startScan(List paths, CleanupProgressListener listener) {
        Thread scanThread = new PathScanThread(this, paths, listener);
        scanThread.start();
    }

    public void startDeepScan(List paths, CleanupProgressListener listener) {
        Thread deepScanThread = new DeepPathScanThread(this, paths, listener);
        deepScanThread.start();
    }
}
