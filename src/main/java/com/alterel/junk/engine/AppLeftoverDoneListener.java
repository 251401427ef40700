/*
 * Relays a reused app-leftover task's callback to the engine handler as empty message 6, ignoring
 * every callback argument.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;

class AppLeftoverDoneListener implements ScanCallback {
    final JunkScanTask task;

    AppLeftoverDoneListener(JunkScanTask task)
    {
        super();
        this.task = task;
    }

    @Override
    public void onMessage(int i, int j, int k, Object obj) {
        task.engine.handler.sendEmptyMessage(6);
    }

}
