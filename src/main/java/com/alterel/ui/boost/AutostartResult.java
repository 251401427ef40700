/*
 * Holds autostart scan counts and lists and decides whether the autostart item needs boosting;
 * canBoost is always false.
 */
package com.alterel.ui.boost;

import java.util.List;

public class AutostartResult extends ScanResult {
    public int runningCount;
    public List runningList;
    public int remainingCount;
    public List remainingList;
    public boolean enabled;
    /** Whether an animation was running when the lagging scan ran. */
    public boolean lagging;

    @Override
    public boolean canBoost() {
        return false;
    }

    @Override
    public boolean needsBoost() {
        // With running entries, the answer depends on the scan engine's static memory-cleaning
        // flag; otherwise any remaining entry is enough. Example: runningCount 2 with the flag off
        // gives false even when remainingCount is 5.
        return this.runningCount > 0 ? this.hasFlaggedRunning() : this.hasRemaining();
    }

    public boolean hasFlaggedRunning() {
        return BoostScanEngine.isMemoryCleaning && this.runningCount > 0;
    }

    public boolean hasRunning() {
        return this.runningCount > 0;
    }

    public boolean hasRemaining() {
        return this.remainingCount > 0;
    }

    /**
     * Clears the counts and the enabled flag only; both lists and lagging keep their values.
     */
    void reset() {
        this.runningCount = 0;
        this.remainingCount = 0;
        this.enabled = false;
    }
}
