package com.alterel.autostarts.core;

/** Thread that dispatches an empty scan result to the wrapper. */
class ScanStartThread extends Thread {

    final AutostartScanWrapper scanWrapper;

    ScanStartThread(AutostartScanWrapper scanWrapper) {
        this.scanWrapper = scanWrapper;
    }

    @Override
    public void run() {
        scanWrapper.dispatchScanResult(null,
                true,
                false,
                0);
    }
}
