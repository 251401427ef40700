/*
 * Bridges ProgressCallback to CountSink, handing every count straight through to onCount.
 */
package com.alterel.util;

final class CountRelayBeta implements ProgressCallback {
    final CountSink target;

    CountRelayBeta(CountSink target) {
        this.target = target;
    }

    @Override
    public void onProgress(int count) {
        this.target.onCount(count);
    }
}
