/*
 * Turns system-cache scan messages into engine actions. Code 1 finishes the progress tracker and
 * posts what 4, code 2 queues obj as a SYSCACHE path, and code 3 posts obj as what 7 unless
 * paused. Codes 4 and 5 drive the tracker, and other codes are ignored.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;
import com.alterel.util.ProgressTracker;

class SysCacheScanCallback implements ScanCallback {
    final JunkEngineImpl engine;
    private ProgressTracker tracker;

    SysCacheScanCallback(JunkEngineImpl engine) {
        this.engine = engine;
        this.tracker = new ProgressTracker(new ProgressForwarder(this.engine), 0);
    }

    @Override
    public void onMessage(int msgId, int arg1, int arg2, Object obj) {
        switch (msgId) {
            case 1:
                this.tracker.finish();
                this.engine.handler.sendEmptyMessage(4);
                return;
            case 2:
                this.engine.scanner.addPath(IJunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE, (String) obj);
                return;
            case 3:
                if (!this.engine.scanPaused) {
                    this.engine.handler.sendMessage(this.engine.handler.obtainMessage(7, obj));
                    return;
                }
                return;
            case 4:
                // This is the same tracker restart as in the process scan, but with 1100 where
                // that uses 600.
                this.tracker.reset(this.engine.sdkRoundCounter, 1100, true);
                this.tracker.setStep(arg1);
                return;
            case 5:
                this.tracker.advance();
                return;
            default:
                return;
        }
    }
}
