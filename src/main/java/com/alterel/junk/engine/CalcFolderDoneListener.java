/*
 * Relays a reused calc-folder task's callback to the engine handler as empty message 105, ignoring
 * every callback argument.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;

class CalcFolderDoneListener implements ScanCallback {
    final JunkScanTask task;

    CalcFolderDoneListener(JunkScanTask task)
    {
        super();
        this.task = task;
    }

	@Override
	public void onMessage(int i, int j, int k, Object obj) {
		task.engine.handler.sendEmptyMessage(105);
	}
}
