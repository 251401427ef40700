/*
 * Lets the process clean task pull ProcessModels from a shared queue, one per getNextModel call,
 * with null once the queue is empty.
 */
package com.alterel.junk.engine;

import com.alterel.func.process.ProcessModel;
import com.alterel.func.process.ProcessModelSource;
import com.alterel.scan3.ScanCallback;

import java.util.Queue;

/**
 * Hands the queued processes to the process clean task one at a time and posts each one it
 * handles to the engine (message 61).
 */
class ProcessTaskListener implements ProcessModelSource, ScanCallback {
    final JunkEngineImpl engine;
    final Queue queue;

    ProcessTaskListener(JunkEngineImpl engine, Queue queue) {
        this.engine = engine;
        this.queue = queue;
    }

    @Override
    public ProcessModel getNextModel() {
        return (ProcessModel) queue.poll();
    }

    @Override
    public void onMessage(int what, int arg1, int arg2, Object obj) {
        // Only code 2 with a checked model is posted, as message 61 carrying the model and zero
        // args. Unchecked models, null objects and other codes are dropped.
        if (what == 2 && obj != null && ((ProcessModel) obj).isChecked()) {
            engine.handler.sendMessage(engine.handler.obtainMessage(61, obj));
        }
    }
}
