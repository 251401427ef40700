/*
 * Relays tracker progress to the engine's callback, passing arg1 and arg2 to onProgress; nothing
 * happens while no callback is set.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;

class ProgressForwarder implements ScanCallback {
    final JunkEngineImpl engine;

    ProgressForwarder(JunkEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public void onMessage(int msgId, int arg1, int arg2, Object obj) {
        if (this.engine.callback != null) {
            this.engine.callback.onProgress(arg1, arg2);
        }
    }
}
