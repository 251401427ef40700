/*
 * Turns process-scan messages into engine actions. Code 1 finishes the progress tracker and posts
 * what 3. Code 4 queues each found process as a PROCESS path and posts it. Codes 5 and 6 drive the
 * tracker, whose progress ProgressForwarder relays to the engine callback.
 */
package com.alterel.junk.engine;

import com.alterel.func.process.ProcessModel;
import com.alterel.scan3.ScanCallback;
import com.alterel.util.ProgressTracker;

class ProcessScanCallback implements ScanCallback {
    final JunkEngineImpl engine;
    private ProgressTracker tracker;

    ProcessScanCallback(JunkEngineImpl engine) {
        this.engine = engine;
        this.tracker = new ProgressTracker(new ProgressForwarder(this.engine), 0);
    }

    @Override
    public void onMessage(int msgId, int arg1, int arg2, Object obj) {
        switch (msgId) {
            case 1:
                this.tracker.finish();
                this.engine.handler.sendEmptyMessage(3);
                break;
            case 4:
                // While paused, found processes are neither queued nor posted. A checked process
                // posts its package name (what 0) and then the model (what 1); an unchecked one
                // posts only the model (what 11).
                if (!this.engine.scanPaused) {
                    this.engine.scanner.addPath(IJunkRequest.EM_JUNK_DATA_TYPE.PROCESS, ((ProcessModel) obj).getPackageName());
                    if (((ProcessModel) obj).isChecked()) {
                        this.engine.handler.sendMessage(this.engine.handler.obtainMessage(0, ((ProcessModel) obj).getPackageName()));
                        this.engine.handler.sendMessage(this.engine.handler.obtainMessage(1, obj));
                        break;
                    }
                    this.engine.handler.sendMessage(this.engine.handler.obtainMessage(11, obj));
                    break;
                }
                return;
            case 5:
                // The tracker restarts from the engine's sdkRoundCounter with the constant 600,
                // then takes its step from arg1.
                this.tracker.reset(this.engine.sdkRoundCounter, 600, true);
                this.tracker.setStep(arg1);
                break;
            case 6:
                this.tracker.advance();
                break;
        }
    }
}
