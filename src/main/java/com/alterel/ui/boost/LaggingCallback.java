/*
 * Marks the lagging item finished on the boost cleaner when a cleanup batch completes.
 */
package com.alterel.ui.boost;

import com.alterel.process.abnormaldetection.BatchDoneListener;

class LaggingCallback implements BatchDoneListener {
    final BoostCleaner engine;

    LaggingCallback(BoostCleaner engine) {
        this.engine = engine;
    }

    @Override
    public void onBatchDone() {
        this.engine.onItemFinished(BoostScanEngine.SCAN_TYPE.LAGGING);
    }
}
