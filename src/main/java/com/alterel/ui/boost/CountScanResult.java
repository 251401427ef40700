/*
 * Count-only scan result that can be boosted only while memory cleaning is active and count is
 * positive; needsBoost is always false.
 */
package com.alterel.ui.boost;

public class CountScanResult extends ScanResult {
    public int count;

    @Override
    public boolean canBoost() {
        return BoostScanEngine.isMemoryCleaning && this.count > 0;
    }

    @Override
    public boolean needsBoost() {
        return false;
    }
}
