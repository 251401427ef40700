/*
 * Relays a reused big-file task's callback to the engine handler as empty message 100, ignoring
 * every callback argument.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;

class BigFileDoneListener implements ScanCallback {
    final JunkScanTask task;

    BigFileDoneListener(JunkScanTask task)
    {
        super();
        this.task = task;
    }

	@Override
	public void onMessage(int i, int j, int k, Object obj) {
		task.engine.handler.sendEmptyMessage(100);
	}

}
