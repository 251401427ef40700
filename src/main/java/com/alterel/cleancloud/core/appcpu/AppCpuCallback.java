/*
 * Adapts the generic BatchProcessor hooks to the CPU-info pipeline by forwarding each one to the
 * owning AppCpuManager's loader, query task or result dispatcher. Every hook receives the
 * ResultListener that scan supplied, passed in as an untyped extra argument and cast back here.
 * filterItem decides per item whether a cloud query is still needed. Asynchronous batch starts
 * load local CPU info, synchronous starts run the network query, and finished batches return to
 * the manager for counting and delivery.
 */
package com.alterel.cleancloud.core.appcpu;

import android.content.Context;

import com.alterel.cleancloud.ResultListener;
import com.alterel.cleancloud.ScanItem;
import com.alterel.cleancloud.core.base.BatchProcessor;

import java.util.Collection;

final class AppCpuCallback extends BatchProcessor {

	final AppCpuManager owner;

	public AppCpuCallback(AppCpuManager owner, Context context) {
		super(context);
		this.owner = owner;
	}

	protected boolean runScanTask(int seq, Collection queries, ResultListener listener) {
        return this.owner.cacheWriter.loadCpuInfo(queries, listener);
	}

	protected boolean runQueryTask(int seq, Collection query, ResultListener listener) {
		return this.owner.queryTask.query(query, listener);
	}

	/**
	 * Skips the query for user-added records. It also skips items whose status is neither 0 nor 3
	 * and that are not final, have no result and are not out of time. An item that still needs a
	 * query is skipped as well when it has score 2 and a result, on days whose parity matches the
	 * persisted CPU type. For example, day 14 with type 2 skips it, while day 15 queries it, so
	 * such items refresh only every other day.
	 */
	protected boolean needsRefresh(ScanItem item, ResultListener listener) {
		boolean bNeedQuery = true;
        boolean isUserAdded = ((AppCpuRecord)item.payload).userAdded;
        boolean isOutOfTime = ((AppCpuRecord)item.payload).outOfTime;
        if (isUserAdded || (item.info.status != 3 && item.info.status != 0
                && !item.info.isFinal && !item.info.hasResult && !isOutOfTime)) {
            bNeedQuery = false;
        }

        if (bNeedQuery && item.score == 2 && item.info.hasResult) {
            int my_day = AppCpuManager.getCpuType();
            if (owner.dayOfMonth % 2 == my_day % 2) {
                bNeedQuery = false;
            }
        }

        return bNeedQuery;
	}

	protected void dispatchToOwner(Collection items, ResultListener listener, boolean bLastBatch,
			int nSeq, int nTotal, int nBatch) {
		this.owner.dispatchResults(items, listener, bLastBatch, nSeq, nTotal, nBatch);
	}

	@Override
	protected boolean onBatchStartAt(int seq, Collection items, Object extra) {
		return runQueryTask(seq, items, (ResultListener) extra);
	}

	@Override
	protected boolean isCancelled(Object extra) {
		// Reports cancellation through hasCallback, which is true only when a listener exists and
		// says it is cancelled.
		ResultListener listener = (ResultListener) extra;
		return hasCallback(listener);
	}
	
	protected boolean hasCallback(ResultListener listener) {
		return listener != null && listener.isCancelled();
	}

	@Override
	protected boolean filterItem(Object item, Object extra) {
		ResultListener listener = (ResultListener) extra;
		return needsRefresh((ScanItem) item, listener);
	}

	@Override
	protected void onProcessBatch(Collection items, Object info, boolean bLastBatch, int nSeq,
			int nTotal, int nBatch) {
		dispatchToOwner(items, (ResultListener) info, bLastBatch, nSeq, nTotal, nBatch);
	}

	@Override
	protected boolean onBatchStartAtAsync(int seq, Collection items, Object extra) {
		return runScanTask(seq, items, (ResultListener) extra);
	}

}
