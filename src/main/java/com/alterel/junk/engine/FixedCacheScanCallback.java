/*
 * Forwards a scan's callbacks to the engine's handler: message 1 becomes an empty code 21, and
 * message 3 becomes code 7 carrying the found object. arg1 and arg2 are never passed on.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;

/**
 * Relays fixed cache scan messages. Only finish and found-item messages are passed on.
 */
class FixedCacheScanCallback implements ScanCallback {
    final JunkEngineImpl engine;

    FixedCacheScanCallback(JunkEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public void onMessage(int msgId, int arg1, int arg2, Object obj) {
        switch (msgId) {
            case 1:
                this.engine.handler.sendEmptyMessage(21);
                return;
            case 3:
                // Found items are posted as code 7 only when the scan is not paused.
                if (!this.engine.scanPaused) {
                    this.engine.handler.sendMessage(this.engine.handler.obtainMessage(7, obj));
                    return;
                }
                return;
            // Every other message type is dropped.
            default:
                return;
        }
    }
}
