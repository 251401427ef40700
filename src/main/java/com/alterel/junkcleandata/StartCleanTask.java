/*
 * When run, starts a tracker task timer keyed by the string form of EnumCleanTask.TOTAL_ADV.
 * Building the task starts nothing.
 */
package com.alterel.junkcleandata;

import com.alterel.junkcleandata.JunkReport.EnumCleanTask;

/**
 * Starts the tracker's clean timer.
 */
class StartCleanTask implements Runnable {
    final JunkCleanTracker owner;

    StartCleanTask(final JunkCleanTracker owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.startTask(EnumCleanTask.TOTAL_ADV.toString());
    }
}
