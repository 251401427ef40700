package com.alterel.util;

/**
 * Passes each count straight to the sink.
 */
final class CountRelayAlpha implements ProgressCallback {
    final CountSink target;

    CountRelayAlpha(CountSink rv) {
        target = rv;
    }

    @Override
    public void onProgress(int i) {
        this.target.onCount(i);
    }
}
