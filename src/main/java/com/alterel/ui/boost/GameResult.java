/*
 * Game scan result that is boostable only when its item exists and reports abnormal; needsBoost is
 * always false.
 */
package com.alterel.ui.boost;

public class GameResult extends ScanResult {
    public BoostItem data;

    @Override
    public boolean canBoost() {
        return this.data != null && this.data.isAbnormal();
    }

    @Override
    public boolean needsBoost() {
        return false;
    }
}
