package com.alterel.cleancloud.core.simplequery;

import java.util.Collection;

/**
 * Forwards each callback call to a wrapped callback that may be null. With a null target the calls
 * do nothing and isCancelled reports false. The manager field is stored but not read here.
 */
class SimpleQueryCallbackProxy implements SimpleQueryCallback {
    private SimpleQueryCallback callback;
    final SimpleQueryManager manager;

    SimpleQueryCallbackProxy(SimpleQueryManager manager, SimpleQueryCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onStarted(int requestId) {
        if (this.callback != null) {
            this.callback.onStarted(requestId);
        }
    }

    @Override
    public void onResult(int requestId, Collection results, boolean lastItem) {
        if (this.callback != null) {
            this.callback.onResult(requestId, results, lastItem);
        }
    }

    @Override
    public boolean isCancelled() {
        // A null target counts as never cancelled, so batches carry on.
        return this.callback != null ? this.callback.isCancelled() : false;
    }
}
