/*
 * Runnable that hands a finished main list and the recent list to a TaskScanReporter on whichever
 * thread runs it, together with the memory state and the owner's configured level.
 */
package com.alterel.process.scan;

import com.alterel.func.process.ProcessModel;
import com.alterel.ui.process.MemoryStats;
import com.alterel.ui.process.TaskScanReporter;

import java.util.List;

class BackgroundResultTask implements Runnable {
    final ProcessScanFacade owner;
    final List<ProcessModel> processes;
    final List<ProcessModel> extraProcesses;

    BackgroundResultTask(ProcessScanFacade facade, List<ProcessModel> result, List<ProcessModel> existings) {
        this.owner = facade;
        this.processes = result;
        this.extraProcesses = existings;
    }

    @Override
    public void run() {
        MemoryStats ms = MemoryStats.getInstance();
        // Read inside run, so the value reflects the moment the task runs, not the moment it was
        // posted.
        int total = ms.getState();
        TaskScanReporter reporter = new TaskScanReporter(this.processes, null, this.extraProcesses, total, this.owner.config.currentLevel);
        reporter.report();
    }
}
