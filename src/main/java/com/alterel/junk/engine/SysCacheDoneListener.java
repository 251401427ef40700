/*
 * Relays a reused system cache task's callback to the engine handler as empty message 4, ignoring
 * every callback argument.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;

class SysCacheDoneListener implements ScanCallback {
    final JunkScanTask task;

    SysCacheDoneListener(JunkScanTask task)
    {
        super();
        this.task = task;
    }

	@Override
	public void onMessage(int i, int j, int k, Object obj) {
		task.engine.handler.sendEmptyMessage(4);
	}
}
