/*
 * Counts bytes reported through CleanupCallback and otherwise does nothing: every hook is empty
 * and shouldClean approves every path. When the run ends, commitBytes adds the total to
 * TrafficCounter.
 */
package com.alterel.scan;

import com.alterel.common.TrafficCounter;

public class CleanupByteCounter implements CleanupCallback {

    private long totalBytes = 0;

    @Override
    public void addBytes(long bytes) {
        totalBytes += bytes;
    }

    @Override
    public void onScanStart(String path) {
    }

    @Override
    public void onScanEnd(String path) {
    }

    @Override
    public boolean shouldClean(String path) {
        return true;
    }

    @Override
    public void onCleanStart(String path) {
    }

    @Override
    public void onCleanEnd(String path) {
    }

    @Override
    public int getType() {
        return 4;
    }

    /**
     * totalBytes is never reset, so a second call adds the full total again; a total of 0 is
     * skipped.
     */
    public void commitBytes() {
        if (totalBytes > 0)
            TrafficCounter.getInstance().addTotal(totalBytes);
    }

    public long getTotalBytes() {
        return totalBytes;
    }

}
