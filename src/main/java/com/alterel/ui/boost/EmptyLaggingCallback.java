/*
 * Batch-done listener for lagging cleanup that ignores completion and only keeps the cleaner
 * reference.
 */
package com.alterel.ui.boost;

import com.alterel.process.abnormaldetection.BatchDoneListener;

class EmptyLaggingCallback implements BatchDoneListener {

    final BoostCleaner engine;

    EmptyLaggingCallback(BoostCleaner engine) {
        this.engine = engine;
    }

    @Override
    public void onBatchDone() {
    }
}
