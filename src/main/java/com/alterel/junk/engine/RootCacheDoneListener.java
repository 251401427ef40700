/*
 * Relays the reused root cache task's callback to the engine handler as empty message 59, ignoring
 * every callback argument.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;

class RootCacheDoneListener implements ScanCallback {
    final JunkScanTask task;

    RootCacheDoneListener(JunkScanTask task)
    {
        super();
        this.task = task;
    }

	@Override
	public void onMessage(int i, int j, int k, Object obj) {
		task.engine.handler.sendEmptyMessage(59);
	}
}
