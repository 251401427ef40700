/*
 * Relays a reused photo task's callback to the engine handler as empty message 101, ignoring every
 * callback argument.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;

class MyPhotoDoneListener implements ScanCallback {

    final JunkScanTask task;

    MyPhotoDoneListener(JunkScanTask task)
    {
        super();
        this.task = task;
    }

	@Override
	public void onMessage(int i, int j, int k, Object obj) {
		task.engine.handler.sendEmptyMessage(101);
	}
}
