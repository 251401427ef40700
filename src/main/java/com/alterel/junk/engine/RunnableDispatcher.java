/*
 * Runs each result object as a Runnable on the thread that delivers it; null results are ignored.
 */
package com.alterel.junk.engine;

import com.ixvatra.security.util.TaskCallback;

class RunnableDispatcher implements TaskCallback {
    final JunkEngineImpl owner;

    RunnableDispatcher(JunkEngineImpl engine) {
        this.owner = engine;
    }

    @Override // com.ixvatra.security.util.TaskCallback
    public void onResult(Object job) {
        // Non-Runnable results throw ClassCastException.
        runSafely((Runnable) job);
    }

    public void runSafely(Runnable job) {
        if (job != null) {
            job.run();
        }
    }
}
