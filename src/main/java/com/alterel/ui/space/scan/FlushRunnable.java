/*
 * Drains BatchReporter's batch on its handler. Under the reporter's lock it posts one message per
 * stage, then empties the map and clears flushTask so that the next report schedules a new flush.
 */
package com.alterel.ui.space.scan;

import java.util.Map;
import java.util.Set;

class FlushRunnable implements Runnable {

	final BatchReporter reporter;

	FlushRunnable(BatchReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public void run() {
		synchronized (reporter.lock) {
			for (Map.Entry<Integer, PendingEntry> entry : (Set<Map.Entry<Integer, PendingEntry>>) reporter.pending
					.entrySet()) {
				if (entry != null) {
					// Only the first recorded path is sent, along with the stage's totals.
					String filePath = entry.getValue().names.size() != 0 ? (String) entry
							.getValue().names.get(0) : "";
					
					reporter.scanManager.postMessage(entry.getKey(), filePath,
							entry.getValue().totalSize,
							entry.getValue().count);
				}
			}

			reporter.clearPending();
			reporter.flushTask = null;
		}
	}
}
