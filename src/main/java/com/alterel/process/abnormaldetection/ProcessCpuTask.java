/*
 * Runnable that passes one process name to ProcessKiller.killBackgroundProcess, so the kill can
 * run on an executor or background thread.
 */
package com.alterel.process.abnormaldetection;

import com.alterel.func.process.ProcessKiller;

final class ProcessCpuTask implements Runnable {

    final String processName;

    ProcessCpuTask(final String processName) {

        super();

        this.processName = processName;
    }

    @Override
    public void run() {

        ProcessKiller.killBackgroundProcess(processName);
    }
}
