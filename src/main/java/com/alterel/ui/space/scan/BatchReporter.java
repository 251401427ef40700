/*
 * Coalesces scan reports. Each report merges into a per-stage entry under the lock. The first
 * report after a flush schedules a FlushRunnable 20 ms later on the handler, which posts one
 * message per stage to the scan manager and clears the batch.
 */
package com.alterel.ui.space.scan;

import android.os.Handler;

import java.util.HashMap;

public class BatchReporter {

	Object lock = new Object();
	private Handler handler = null;
	public Runnable flushTask;
	public HashMap pending = new HashMap();

	SpaceScanManager scanManager = null;

	public BatchReporter(SpaceScanManager scanManager,
			Handler handler) {
		this.scanManager = scanManager;
		this.handler = handler;
	}

	public void report(int stage, String filePath, long size, int groupId) {
		if (flushTask == null) {
			flushTask = new FlushRunnable(this);

			handler.postDelayed(flushTask, 20);
		}
		accumulate(stage, filePath, size, groupId);
	}

	private void accumulate(int stage, String filePath, long size, int groupId) {
		synchronized (lock) {
			PendingEntry pe = (PendingEntry) pending.get(stage);
			if (pe == null) {
				pe = new PendingEntry(this);
			}

			pe.names.add(filePath);
			pe.totalSize += size;
			// count adds the groupId argument rather than one per call.
			pe.count += groupId;

			pending.put(stage, pe);
		}
	}

	final void clearPending() {
		synchronized (lock) {
			pending.clear();
		}
	}
}
