/*
 * Posted by UninstallTask after deletion, to report the task's app data through showItemDone.
 */
package com.alterel.ui.app;

class UninstallRefreshTask implements Runnable {
    final UninstallTask task;

    UninstallRefreshTask(UninstallTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.helper.showItemDone(this.task.data);
    }
}
