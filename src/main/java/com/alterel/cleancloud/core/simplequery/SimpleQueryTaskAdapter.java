/*
 * Connects BatchProcessor's generic hooks to SimpleQueryManager. Callbacks are cast to
 * SimpleQueryCallback and items to QueryItem, so passing other types throws ClassCastException.
 * onBatchStartAt goes to the database query, onBatchStartAtAsync to the local cache, filterItem to
 * isDoneItem, onProcessBatch to processBatch, and isCancelled to the callback's own flag. The task
 * id goes to processBatch as its request id and is not passed to the query methods.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.Context;

import com.alterel.cleancloud.core.base.BatchProcessor;

import java.util.Collection;

class SimpleQueryTaskAdapter extends BatchProcessor {
    final SimpleQueryManager manager;

    public SimpleQueryTaskAdapter(SimpleQueryManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    protected boolean queryPkgs(int taskId, Collection collection, SimpleQueryCallback callback) {
        return this.manager.queryPkgsCached(collection, callback);
    }

    protected boolean queryItemsAsync(int taskId, Collection collection, SimpleQueryCallback callback) {
        return this.manager.queryItems(collection, callback);
    }

    protected boolean isDoneItem(QueryItem qi, SimpleQueryCallback callback) {
        return this.manager.isDoneItem(qi, callback);
    }

    protected void processBatch(Collection results, SimpleQueryCallback callback, boolean lastItem, int taskId, int currIndex, int totalProcessed) {
        this.manager.processBatch(results, callback, lastItem, taskId, currIndex, totalProcessed);
    }

    protected boolean isCallbackCancelled(SimpleQueryCallback callback) {
        return this.manager.isCallbackCancelled(callback);
    }

    @Override
    protected boolean isCancelled(Object callback) {
        return isCallbackCancelled((SimpleQueryCallback) callback);
    }

    @Override
    protected boolean onBatchStartAt(int taskId, Collection collection, Object callback) {
        // The non-async hook runs the database query task.
        return queryItemsAsync(taskId, collection, (SimpleQueryCallback) callback);
    }

    @Override
    protected boolean onBatchStartAtAsync(int taskId, Collection collection, Object callback) {
        // The async hook uses the local cache lookup.
        return queryPkgs(taskId, collection, (SimpleQueryCallback) callback);
    }

    @Override
    protected boolean filterItem(Object item, Object callback) {
        // Items that pass isDoneItem are the ones the manager treats as still needing work.
        return isDoneItem((QueryItem) item, (SimpleQueryCallback) callback);
    }

    @Override
    protected void onProcessBatch(Collection results, Object callback, boolean lastItem, int taskId, int currIndex, int totalProcessed) {
        processBatch(results, (SimpleQueryCallback) callback, lastItem, taskId, currIndex, totalProcessed);
    }
}
