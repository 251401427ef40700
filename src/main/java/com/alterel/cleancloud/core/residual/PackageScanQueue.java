/*
 * Fits BatchProcessor to package-name scans by casting the untyped batch items and listener to
 * QueryResult and AsyncCleanListener, then handing each hook to ResidualManager. The async batch
 * hook goes to the package cache lookup and the plain batch hook to the local scanner. The
 * per-item hook goes to the manager's completion test, and the batch-processing hook goes to
 * processPackageResults, which may defer part of the results behind a file scan. The queue keeps
 * only the manager reference.
 */
package com.alterel.cleancloud.core.residual;

import android.content.Context;

import com.alterel.cleancloud.AsyncCleanListener;
import com.alterel.cleancloud.QueryResult;
import com.alterel.cleancloud.core.base.BatchProcessor;
import com.alterel.util.OpLog;

import java.util.Collection;

class PackageScanQueue extends BatchProcessor {
	final ResidualManager manager;
	
	public PackageScanQueue(ResidualManager manager, Context context) {
		super(context);
		this.manager = manager;
	}
	
	@Override
	protected boolean onBatchStartAtAsync(int pageno, Collection batch, Object callback) {
        return this.filterBatchCached( pageno, batch, ((AsyncCleanListener) callback) );
    }    

    @Override
    protected boolean onBatchStartAt(int pageno, Collection batch, Object callback) {
        return this.filterBatch( pageno, batch, ((AsyncCleanListener) callback));
    }
    
    protected boolean filterBatchCached (int pageno, Collection batch, AsyncCleanListener callback) {
    		// Brackets the cache lookup with start and end log entries, the end entry carrying the
    		// elapsed milliseconds.
    		OpLog.log("RCQ", "NPKG S");
    		long starttime = System.currentTimeMillis();
    		boolean ret = this.manager.filterPackagesCached( batch, callback );
    		OpLog.log("RCQ", "NPKG E." + (System.currentTimeMillis() - starttime));
    		return ret;
    }

    protected boolean filterBatch (int pageno, Collection batch, AsyncCleanListener callback) {
        return this.manager.filterPackages( batch, callback );
    }
    
    @Override
    protected boolean isCancelled (Object callback) {
        // Cancellation is the listener's own isCancelled, read through the manager.
        return this.isListenerReady((AsyncCleanListener) callback);
    }
    
    @Override
    protected boolean filterItem(Object item, Object callback) {
        // A package result counts as done when its search depth is 0 or it was found.
        return isComplete( ((QueryResult) item), ((AsyncCleanListener) callback) );
    }

    @Override
    protected void onProcessBatch(Collection batch, Object callback, boolean complete, int id, int len, int flags) {
        this.processResults( batch, ((AsyncCleanListener) callback), complete, id, len, flags );
    }

    protected boolean isComplete(QueryResult item, AsyncCleanListener callback) {
        return this.manager.isPackageComplete( item, callback );
    }

    protected void processResults(Collection items, AsyncCleanListener callback, boolean complete, int id, int len, int flags) {
        this.manager.processPackageResults( items, callback, complete, id, len, flags);
    }

    protected boolean isListenerReady(AsyncCleanListener callback) {
        return this.manager.isPackageListenerReady( callback );
    }
}
