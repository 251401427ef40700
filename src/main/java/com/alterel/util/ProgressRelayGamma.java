/*
 * Relays each onProgress event to PathFilter.reportProgress, keeping all five arguments and their
 * order as received.
 */
package com.alterel.util;

final class ProgressRelayGamma implements ProgressListener {
    final PathFilter target;

    ProgressRelayGamma(PathFilter target) {
        this.target = target;
    }

    @Override
    public void onProgress(String filename, long targetSize, int processed,
            int targetTime, int time) {
        this.target.reportProgress(filename, targetSize, processed, targetTime, time);
    }
}
