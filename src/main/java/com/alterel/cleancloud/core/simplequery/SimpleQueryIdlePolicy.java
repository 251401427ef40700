/*
 * Schedules the package task: its busy check runs flushPending on the manager, and it posts
 * through the manager's scheduler. Its period and delay are fixed constants, and the delay is
 * longer than the timer policy's.
 */
package com.alterel.cleancloud.core.simplequery;

import com.alterel.cleancloud.core.base.TaskScheduler;

class SimpleQueryIdlePolicy implements TaskScheduler {
    final SimpleQueryManager manager;

    SimpleQueryIdlePolicy(SimpleQueryManager manager) {
        this.manager = manager;
    }

    @Override
    public long getPeriod() {
        return 120000;
    }

    @Override
    public boolean isBusy() {
        // Reports busy only when the local cache was cleared while idle, which also lets the next
        // query restart this task.
        return this.manager.flushPending();
    }

    @Override
    public long getDelay() {
        return 300000;
    }

    @Override
    public long getLastRunTime() {
        // Uses the manager's last query time, so idle time is counted from the latest query.
        return this.manager.getLastTime();
    }

    @Override
    public boolean postDelayed(Runnable r, long delay) {
        return this.manager.schedule(r, delay);
    }
}
