/*
 * Batch callback used by detectFreqStartApps. It drops per-item reports and tells the listener
 * only after both the FREQSTART and CPU type results have come in, whether they succeeded or not.
 */
package com.alterel.process.abnormaldetection;

final class FreqStartBatchCallback implements HandleCallback {
    private boolean freqStartDone;
    private boolean cpuDone;
    final BatchDoneListener listener;

    FreqStartBatchCallback(BatchDoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void onObjectResult(Object object, AbnormalDetectionUtils.HandleHelper.Result result) {
    }

    @Override
    public void onTypeResult(AbnormalDetectionUtils.HandleHelper.Type type, AbnormalDetectionUtils.HandleHelper.Result result) {
        // Neither flag is ever cleared, so each instance fits a single batch, and a further type
        // report after completion fires onBatchDone again. A null type changes nothing.
        if(type != null) {
            switch (type) {
                case FREQSTART:
                    this.freqStartDone = true;
                    break;
                case CPU:
                    this.cpuDone = true;
                    break;
                default:
                    return;
            }

            if(this.freqStartDone && this.cpuDone) {
                this.listener.onBatchDone();
            }
        }

    }

    @Override
    public void onItemHandled(Object object) {
    }
}
