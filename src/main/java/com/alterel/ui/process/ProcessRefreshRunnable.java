/*
 * Runnable that calls reportPush on the process manager activity each time it runs.
 */
package com.alterel.ui.process;

class ProcessRefreshRunnable implements Runnable {
    final ProcessManagerActivity owner;

    ProcessRefreshRunnable(ProcessManagerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reportPush();
    }
}
