/*
 * Routes worker scan events to a JunkEngineImpl. Completion is forwarded to the optional delegate
 * and posted to the engine handler, and new paths are queued as SD cache paths. Found items are
 * posted or handed to the delegate, and progress events drive a ProgressTracker that reports
 * through a ProgressForwarder.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.JunkItemCollector;
import com.alterel.scan3.ScanCallback;
import com.alterel.util.ProgressTracker;
import com.drarivik.cleaner.bean.AppJunkInfo;

class FilteredEventHandler implements ScanCallback {
    final ScanCallback delegate;
    final boolean forwardAll;
    final JunkEngineImpl owner;
    private ProgressTracker worker;

    FilteredEventHandler(JunkEngineImpl environment, ScanCallback parent, boolean keepAll) {
        this.owner = environment;
        this.delegate = parent;
        this.forwardAll = keepAll;
        this.worker = new ProgressTracker(new ProgressForwarder(owner), 0);
    }

    @Override // com.alterel.scan3.ScanCallback
    public void onMessage(int event, int type, int eventValue, Object eventObject) {
        switch (event) {
            case 1:
                if (this.delegate != null) {
                    this.delegate.onMessage(1, type, eventValue, eventObject);
                }
                // The tracker is finished after the delegate hears of completion and before the
                // engine handler gets message 5.
                this.worker.finish();
                this.owner.handler.sendEmptyMessage(5);
                return;
            case 2:
                this.owner.scanner.addPath(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE, (String) eventObject);
                return;
            case 3:
                // Items arriving while the engine's scan is paused are dropped, not queued.
                if (!this.owner.scanPaused) {
                    AppJunkInfo data = (AppJunkInfo) eventObject;
                    // Items of 10 MB or more may be handed to the delegate instead of being posted
                    if (data.getRanking() != 2 || data.getScanType() != 2 || data.getSize() < 10485760) {
                        this.owner.handler.sendMessage(this.owner.handler.obtainMessage(7, eventObject));
                        return;
                    } else if (this.delegate != null) {
                        if (!JunkItemCollector.matches(data)) {
                            this.delegate.onMessage(6, type, eventValue, eventObject);
                            return;
                        }
                        if (!JunkItemCollector.matches(data.getFilePath())) {
                            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(7, eventObject));
                            return;
                        }
                        return;
                    } else if (!this.forwardAll) {
                        this.owner.handler.sendMessage(this.owner.handler.obtainMessage(7, eventObject));
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 5:
                // Progress restarts for the engine's current round over a range of 3600, then
                // jumps to the step given in type.
                this.worker.reset(this.owner.sdkRoundCounter, 3600, true);
                this.worker.setStep(type);
                return;
            case 6:
                this.worker.advance();
                return;
            case 7:
                this.owner.handler.sendMessage(this.owner.handler.obtainMessage(31, eventObject));
                return;
            default:
                return;
        }
    }
}
