/*
 * Relays a reused thumbnail task's callback to the engine handler as empty message 32, ignoring
 * every callback argument.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;

class UselessThumbnailDoneListener implements ScanCallback {
    final JunkScanTask task;

    UselessThumbnailDoneListener(JunkScanTask task)
    {
        super();
        this.task = task;
    }

	@Override
	public void onMessage(int i, int j, int k, Object obj) {
		task.engine.handler.sendEmptyMessage(32);
	}
}
