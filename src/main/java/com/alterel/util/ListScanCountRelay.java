package com.alterel.util;

/**
 * Forwards the list scan's running count to the count sink.
 */
final class ListScanCountRelay implements ProgressCallback {
    final CountSink target;

    ListScanCountRelay(CountSink target) {
        this.target = target;
    }

    @Override
    public void onProgress(int count) {
        this.target.onCount(count);
    }
}
