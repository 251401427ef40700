/*
 * Listener for boost scans: per-type start, first results, refreshed results and completion of all
 * scans.
 */
package com.alterel.ui.boost;

public interface ScanListener {
    void onScanStarted(BoostScanEngine.SCAN_TYPE scan_type);

    void onAllScanDone();

    void onScanResult(BoostScanEngine.SCAN_TYPE scan_type, ScanResult scanResult);

    void onScanRefreshed(BoostScanEngine.SCAN_TYPE scan_type, ScanResult scanResult);
}
