package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;

/**
 * Reports that cached big file data has been replayed by sending message 100.
 */
class BigFileDoneListener implements ScanCallback {
    final JunkScanTask task;

    BigFileDoneListener(JunkScanTask menuscantask)
    {
        super();
        task = menuscantask;
    }

	@Override
	public void onMessage(int i, int j, int k, Object obj) {
		task.engine.handler.sendEmptyMessage(100);
	}

}
