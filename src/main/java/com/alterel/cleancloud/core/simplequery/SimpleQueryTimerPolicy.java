/*
 * Schedules the stats-flush task: its busy check runs processPending, and it posts through the
 * manager. Its delay is shorter than the idle policy's, while the period is the same.
 */
package com.alterel.cleancloud.core.simplequery;

import com.alterel.cleancloud.core.base.TaskScheduler;

class SimpleQueryTimerPolicy implements TaskScheduler {
    final SimpleQueryManager manager;

    SimpleQueryTimerPolicy(SimpleQueryManager manager) {
        this.manager = manager;
    }

    @Override
    public long getPeriod() {
        return 120000;
    }

    @Override
    public boolean isBusy() {
        // Has the side effect of moving counters into the data store, and always reports true.
        return this.manager.processPending();
    }

    @Override
    public long getDelay() {
        return 180000;
    }

    @Override
    public long getLastRunTime() {
        // Uses the manager's last query time as the reference for scheduling.
        return this.manager.getLastTime();
    }

    @Override
    public boolean postDelayed(Runnable r, long delay) {
        return this.manager.schedule(r, delay);
    }
}
