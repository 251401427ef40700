/*
 * Relays ProgressCallback counts to a CountSink, calling onCount with the same value each time.
 */
package com.alterel.util;

final class CountRelayGamma implements ProgressCallback {
    final CountSink target;

    CountRelayGamma(CountSink target) {
        this.target = target;
    }

    @Override
    public void onProgress(int count) {
        this.target.onCount(count);
    }
}
