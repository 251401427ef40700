/*
 * Turns callbacks from the APK file scan into engine actions. Found paths are registered with the
 * engine's scanner, and items are posted to the engine's handler as numbered messages. A
 * ProgressTracker is reset, advanced and finished by the start, tick and end messages.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;
import com.alterel.util.ProgressTracker;

class ApkFileListener implements ScanCallback {
    final JunkEngineImpl engine;

    private ProgressTracker ticker;

    ApkFileListener(final JunkEngineImpl engine) {
        this.engine = engine;
        this.ticker = new ProgressTracker(new com.alterel.junk.engine.ProgressForwarder(engine), 0);
    }

    @Override 
    public void onMessage(int msgType, int arg1, int arg2, Object object) {
        switch (msgType) {
            case -1:
                // End of scan: the tracker is finished first, then message 25 is posted to the
                // handler.
                ticker.finish();
                engine.handler.sendEmptyMessage(25);
                break;
            case 4:
                engine.scanner.addPath(IJunkRequest.EM_JUNK_DATA_TYPE.APKFILE, (String) object);
                break;
            case 5: {
                // Items that arrive while the engine is paused are dropped, not held for later.
                if (engine.scanPaused) {
                    break;
                }
                engine.handler.sendMessage(engine.handler.obtainMessage(24, object));
                break;
            }
            case 6:
                ticker.advance();
                break;
            case 7:
                // Restarts the tracker for the engine's current round counter, with 2000 as the
                // value that other listeners set to 1000 or to a per-type timeout.
                ticker.reset(
                    engine.sdkRoundCounter,
                    2000,
                    true);
                break;
            case 8: {
                if (engine.scanPaused)
                    break;
                engine.handler.sendMessage(engine.handler.obtainMessage(8, arg1, arg2, object));
                break;
            }
            case 9: {
                // Unlike messages 5 and 8, message 9 is forwarded even while the engine is paused.
                engine.handler.sendMessage(engine.handler.obtainMessage(9, arg1, arg2, object));
                break;
            }
        }
    }
}
