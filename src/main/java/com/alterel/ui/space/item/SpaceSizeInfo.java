package com.alterel.ui.space.item;

import com.alterel.common.CommonUtils;

/**
 * Holds two byte counts. Callers pass the free size as the first value.
 */
public class SpaceSizeInfo {
    public long used;
    public long total;

    /**
     * Creates the size info from the given byte counts.
     */
    public SpaceSizeInfo(long used, long total) {
        this.used = used;
        this.total = total;
    }

    /**
     * Returns the UI level computed from the two sizes.
     */
    public int computeLevel() {
        // The level comes from CommonUtils.getSizeLevel, which gets both counts unchanged.
        return CommonUtils.getSizeLevel(used, total);
    }
}
