/*
 * Callback a boost run uses to report a count, per-type start, skip and end, and overall
 * completion.
 */
package com.alterel.ui.boost;

public interface BoostCallback {
    void onBoostCount(int count);

    void onBoostStart(BoostScanEngine.SCAN_TYPE desc);

    void onBoostFinished();

    void onBoostSkip(BoostScanEngine.SCAN_TYPE desc);

    void onBoostEnd(BoostScanEngine.SCAN_TYPE desc);
}
