/*
 * Called once both item types of a detection batch have reported a result.
 */
package com.alterel.process.abnormaldetection;

public interface BatchDoneListener {
    void onBatchDone();
}
