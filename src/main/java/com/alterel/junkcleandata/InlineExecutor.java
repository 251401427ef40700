/*
 * TaskCallback that runs each task it is given on the thread that calls onResult.
 */
package com.alterel.junkcleandata;

import com.ixvatra.security.util.TaskCallback;

class InlineExecutor implements TaskCallback {

    final JunkCleanTracker owner;

    InlineExecutor(final JunkCleanTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final Object work) {
        // Any object that is not a Runnable throws ClassCastException here.
        runTask((Runnable) work);
    }

    public void runTask(final Runnable work) {
        assert work != null;
        work.run();
    }
}
