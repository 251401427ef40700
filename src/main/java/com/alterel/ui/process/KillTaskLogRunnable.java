/*
 * Logs free memory after a clean under the tag KillTask. The value from getFreeMemory is divided
 * by 1024 with integer division, so 204800 is logged as 200.
 */
package com.alterel.ui.process;

import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.util.OpLog;

class KillTaskLogRunnable implements Runnable {
    final ProcessManagerActivity owner;

    KillTaskLogRunnable(ProcessManagerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        OpLog.log("KillTask", "[Stop] after clean free:"
                + (ProcessMemoryUtils.getFreeMemory() / 1024L));
    }
}
