/*
 * Receives progress events from the junk engine. When the engine finishes while it reports a
 * scanning status, it passes a null result to the scan callback. Progress updates and the end of a
 * cleaning pass do nothing.
 */
package com.drarivik.cleaner.photo;

import com.alterel.junk.engine.IJunkEngine.EM_ENGINE_STATUS;
import com.alterel.junk.engine.JunkEngineImpl;
import com.alterel.junk.engine.ProgressListener;

class EngineStatusListener implements ProgressListener {

    final PhotoJunkScanner host;
    final JunkEngineImpl engine;
    final ScanCallback callback;

    EngineStatusListener(PhotoJunkScanner instance, JunkEngineImpl engine, ScanCallback callback) {
        super();
        this.host = instance;
        this.engine = engine;
        this.callback = callback;
    }

    @Override
    public void onProgress(int done, int total) {

    }

    @Override
    public void onFinished() {
        // The status is read from the engine when it finishes, so the chosen branch depends on
        // what the engine reports at that moment.
        if (engine.getStatus() == EM_ENGINE_STATUS.SCANNING) {
            if (callback != null)
                callback.onResultReady(null);
        } else if (engine.getStatus() == EM_ENGINE_STATUS.CLEANING) {
        }
    }

}
