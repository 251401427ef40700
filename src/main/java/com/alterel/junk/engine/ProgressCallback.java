/*
 * Posts message 13 to the engine handler when the task bus moves to state 2, which ends the clean
 * and returns the engine to idle; dropped tasks are ignored.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.JunkScanner;
import com.alterel.scan3.TaskBusListener;

class ProgressCallback implements TaskBusListener {
    final JunkEngineImpl engine;

    ProgressCallback(JunkEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        if (2 == newState) {

            engine.handler.sendMessage(engine.handler.obtainMessage(13, 0, 0));

        }
    }

    @Override
    public void onTaskDropped(JunkScanner task) {
    }
}
