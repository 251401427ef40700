/*
 * Fits BatchProcessor to file-path scans by casting the untyped batch items and listener to
 * CleanRecord and CleanListener, then handing each hook to ResidualManager. The async batch hook
 * goes to the manager's file cache lookup and the plain batch hook to the local scanner. The
 * per-item hook goes to the manager's completion test, and the batch-processing hook goes to
 * processFileResults, which reports to the listener. Apart from the manager reference, the queue
 * keeps no state of its own.
 */
package com.alterel.cleancloud.core.residual;

import android.content.Context;

import com.alterel.cleancloud.CleanListener;
import com.alterel.cleancloud.CleanRecord;
import com.alterel.cleancloud.core.base.BatchProcessor;
import com.alterel.util.OpLog;

import java.util.Collection;

class FileScanQueue extends BatchProcessor {
	final ResidualManager manager;
	
	public FileScanQueue (ResidualManager manager, Context context) {
		super(context);
		this.manager = manager;
	}
	
	@Override
	protected boolean onBatchStartAtAsync (int pageno, Collection batch, Object fileCallback) {
        return this.filterBatchCached( pageno, batch, ((CleanListener) fileCallback) );
    }
	
	protected boolean filterBatch (int pageno, Collection batch, CleanListener fileCallback) {
        return this.manager.filterFiles( batch, fileCallback);
    }
	
	@Override
	protected boolean isCancelled (Object fileCallback) {
        // Cancellation is read from the listener through the manager, which returns the listener's
        // own isCancelled.
        return this.isListenerReady((CleanListener) fileCallback);
    }

    @Override
    protected boolean onBatchStartAt (int pageno, Collection batch, Object fileCallback) {
        return this.filterBatch( pageno, batch, ((CleanListener) fileCallback) );
    }

    protected boolean filterBatchCached (int pageno, Collection batch, CleanListener fileCallback) {
    		// Logs a start marker, then the elapsed milliseconds of the cache lookup under the
    		// same tag, so slow cache queries show in the log.
    		OpLog.log("RCQ", "NDIR S");
    		long starttime = System.currentTimeMillis();
    		boolean ret = this.manager.filterFilesCached( batch, fileCallback );
    		OpLog.log("RCQ", "NDIR E." + (System.currentTimeMillis() - starttime));	
    		return ret;
    }        
    
    
    @Override
    protected boolean filterItem (Object item, Object fileCallback) {
        // A record counts as done, needing no further lookup, when its detail result is 0 or it is
        // already valid.
        return this.isComplete( ((CleanRecord) item), ((CleanListener) fileCallback));
    }

    @Override
    protected void onProcessBatch (Collection batch, Object fileCallback, boolean complete, int id, int len, int flags) {
        this.processResults( batch, ((CleanListener) fileCallback), complete, id, len, flags );
    }

    protected boolean isComplete (CleanRecord item, CleanListener fileCallback) {
        return this.manager.isFileComplete( item, fileCallback );
    }

    protected void processResults (Collection items, CleanListener fileCallback, boolean complete, int id, int len, int flags) {
        this.manager.processFileResults( items, fileCallback, complete, id, len, flags);
    }

    protected boolean isListenerReady (CleanListener fileCallback) {
        return this.manager.isFileListenerReady( fileCallback );
    }
}
