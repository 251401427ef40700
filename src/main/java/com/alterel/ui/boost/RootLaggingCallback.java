/*
 * Reports the lagging item as finished to the boost cleaner when a cleanup batch completes, just
 * as LaggingCallback does.
 */
package com.alterel.ui.boost;

import com.alterel.process.abnormaldetection.BatchDoneListener;

class RootLaggingCallback implements BatchDoneListener {

    final BoostCleaner engine;

    RootLaggingCallback(BoostCleaner engine) {
        this.engine = engine;
    }

    @Override
    public void onBatchDone() {
        engine.onItemFinished(BoostScanEngine.SCAN_TYPE.LAGGING);
    }
}
