/*
 * Runnable that hands one process name to RootManager.runCommand as the command string, so the
 * call can run off the caller's thread.
 */
package com.alterel.process.abnormaldetection;

import com.ixvatra.security.root.RootManager;

final class ProcessNameRunnable implements Runnable {
    final String processName;

    ProcessNameRunnable(final String processName) {

        super();

        this.processName = processName;
    }

    @Override
    public void run() {
        RootManager.getInstance().runCommand(processName);
    }
}
