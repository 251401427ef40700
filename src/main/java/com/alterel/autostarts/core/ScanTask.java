/*
 * Worker body started by AutostartScanner.scan. It lowers its thread to background priority when
 * the scanner asks, then runs a full scan of all broadcastActions with the scanner's timeout.
 */
package com.alterel.autostarts.core;

import java.util.List;

class ScanTask implements Runnable {
	final AutostartScanner scanner;
	final List targets;
	final ScanCallback callback;

	ScanTask(AutostartScanner scanner, List targets, ScanCallback callback) {
		this.scanner = scanner;
		this.targets = targets;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (this.scanner.lowPriority) {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		}
		// refreshCacheFile is true, so this scan also saves rules for packages that are not
		// user-enabled.
		this.scanner.scanReceivers(this.targets,
				AutostartDefine.broadcastActions, this.callback,
				this.scanner.timeout, true);
	}
}
