package com.alterel.util;

/**
 * Forwards the list scan's progress to the path filter.
 */
final class ListScanPathRelay implements ProgressListener {
    final PathFilter target;

    ListScanPathRelay(PathFilter target) {
        this.target = target;
    }

    @Override
    public void onProgress(String filename, long targetSize, int processed,
            int targetTime, int time) {
        this.target.reportProgress(filename, targetSize, processed, targetTime, time);
    }
}
