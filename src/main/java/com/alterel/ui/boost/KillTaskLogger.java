/*
 * Writes an operation log line with the free memory after cleaning divided by 1024, e.g. 2097152
 * is logged as 2048.
 */
package com.alterel.ui.boost;

import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.util.OpLog;

class KillTaskLogger implements java.lang.Runnable {

    final BoostCleaner engine;

    KillTaskLogger(BoostCleaner engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        OpLog.write("KillTask", "[Stop] after clean free:"
                + (ProcessMemoryUtils.getFreeMemory() / 1024L));
    }

}
