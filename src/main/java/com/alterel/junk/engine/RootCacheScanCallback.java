/*
 * Turns the root cache scan's callback codes into engine handler messages; every other code is
 * ignored.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;

/**
 * Relays root cache scan messages as codes 59 and 58.
 */
class RootCacheScanCallback implements ScanCallback {
    final JunkEngineImpl engine;

    RootCacheScanCallback(JunkEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public void onMessage(int msgId, int arg1, int arg2, Object obj) {
        switch (msgId) {
            case 2:
                // Code 2 becomes an empty message 59, so its args and object are not passed on.
                this.engine.handler.sendEmptyMessage(59);
                return;
            case 4:
                // Found items are dropped while the scan is paused.
                if (!this.engine.scanPaused) {
                    this.engine.handler.sendMessage(this.engine.handler.obtainMessage(58, obj));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
