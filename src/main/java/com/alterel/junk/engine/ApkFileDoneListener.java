/*
 * Relays a reused APK task's callback to the engine handler as empty message 25, ignoring every
 * callback argument.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;

class ApkFileDoneListener implements ScanCallback {
    final JunkScanTask task;

    ApkFileDoneListener(JunkScanTask task)
    {
        super();
        this.task = task;
    }

	@Override
	public void onMessage(int i, int j, int k, Object obj) {
		task.engine.handler.sendEmptyMessage(25);
	}
}
