/*
 * Drives one ProgressTracker and forwards results for the photo scan. A start message resets the
 * tracker and sets its step count from arg1, and ticks advance it. The end message finishes it and
 * posts 101. Found paths are registered as MYPHOTO, and items are posted as message 102 unless the
 * engine is paused.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;
import com.alterel.util.ProgressTracker;

class MyPhotoListener implements ScanCallback {
    final JunkEngineImpl engine;

    private ProgressTracker ticker;

    MyPhotoListener(final JunkEngineImpl engine) {
        this.engine = engine;
        this.ticker = new ProgressTracker(new com.alterel.junk.engine.ProgressForwarder(engine), 0);
    }

    @Override 
    public void onMessage(int msgType, int arg1, int arg2, Object object) {
        switch (msgType) {
            case 4: {
                ticker.reset(engine.sdkRoundCounter,
                    1000, true);
                ticker.setStep(arg1);
                break;
            }
            case 5:
                ticker.advance();
                break;
            case 1: {
                ticker.finish();
                engine.handler
                        .sendEmptyMessage(101);
                break;
            }
            case 2:
                engine.scanner.addPath(IJunkRequest.EM_JUNK_DATA_TYPE.MYPHOTO, (String) object);
                break;
            case 3: {
                // Items that arrive while the engine is paused are dropped, not queued.
                if (engine.scanPaused)
                    break;
                engine.handler.sendMessage(engine.handler.obtainMessage(
                    102, object));
                break;
            }
        }
    }
}
