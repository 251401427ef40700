package com.alterel.util;

/**
 * Passes each count straight to the sink.
 */
final class CountRelayGamma implements ProgressCallback {
    final CountSink target;

    CountRelayGamma(CountSink rv) {
        target = rv;
    }

    @Override
    public void onProgress(int i) {
        this.target.onCount(i);
    }
}
