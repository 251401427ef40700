package com.alterel.autostarts.core;

/** Scan status plus a forced flag used by the scan wrapper. */
class ScanStatusHolder {
    final AutostartScanWrapper scanWrapper;

    public AutostartScanWrapper.STATUS status = AutostartScanWrapper.STATUS.UNKNOWN;
    public boolean forced = false;

    public ScanStatusHolder(AutostartScanWrapper scanWrapper, boolean forced) {
        this.scanWrapper = scanWrapper;
        this.forced = forced;
    }

}
