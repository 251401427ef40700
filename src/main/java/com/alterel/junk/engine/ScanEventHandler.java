/*
 * Handles big file scan events for a JunkEngineImpl. New paths are queued as BIGFILE paths,
 * progress events drive its own ProgressTracker, and completion finishes the tracker and posts
 * message 100. Found-item events are posted to the engine handler.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.ScanCallback;
import com.alterel.util.ProgressTracker;

class ScanEventHandler implements ScanCallback {
    final JunkEngineImpl owner;
    private ProgressTracker worker;

    ScanEventHandler(JunkEngineImpl environment) {
        this.owner = environment;
        this.worker = new ProgressTracker(new ProgressForwarder(owner), 0);
    }

    @Override // com.alterel.scan3.ScanCallback
    public void onMessage(int event, int type, int eventValue, Object eventObject) {
        switch (event) {
            case 1:
                this.owner.scanner.addPath(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE, (String) eventObject);
                return;
            case 2:
                this.worker.finish();
                this.owner.handler.sendEmptyMessage(100);
                return;
            case 3:
                // Restarts progress for the current SDK round, with the big file share as the
                // range.
                this.worker.reset(this.owner.sdkRoundCounter, JunkEngineImpl.BIG_FILE_SCAN_COST, true);
                return;
            case 4:
                // Unlike the filtered handler, the step here comes from eventValue, not type.
                this.worker.setStep(eventValue);
                return;
            case 5:
                this.worker.advance();
                return;
            case 16:
                // Events 16, 32 and 48 all become message 113, with arg1 set to 3, 2 and 1
                // respectively and eventValue as arg2; for example, event 32 with value 5 posts
                // 113 with arg1 2 and arg2 5.
                this.owner.handler.sendMessage(this.owner.handler.obtainMessage(113, 3, eventValue, eventObject));
                return;
            case 32:
                this.owner.handler.sendMessage(this.owner.handler.obtainMessage(113, 2, eventValue, eventObject));
                return;
            case 48:
                this.owner.handler.sendMessage(this.owner.handler.obtainMessage(113, 1, eventValue, eventObject));
                return;
            case 64:
                this.owner.handler.sendMessage(this.owner.handler.obtainMessage(114, eventObject));
                return;
            default:
                return;
        }
    }
}
