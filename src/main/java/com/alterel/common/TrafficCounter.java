/*
 * Keeps a process-wide running traffic total in memory and mirrors it into AppSettings. getTotal
 * loads the stored total lazily. addTotal raises the in-memory value and queues the same increment
 * on a background task, whose TrafficCounterCallback adds it to the stored total.
 */
package com.alterel.common;

import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.BackgroundTaskQueue;
import com.ixvatra.security.util.TaskBuilder;

public class TrafficCounter {
    private static TrafficCounter instance = new TrafficCounter();
    /**
     * Zero means "not loaded yet", so while the stored total is 0, each getTotal call reads
     * AppSettings again.
     */
    private static long total = 0;
    private BackgroundTaskQueue task = null;

    private Object lock = new Object();

    public static TrafficCounter getInstance() {
        return instance;
    }

    public long getTotal() {

        if (total == 0) {
            total = AppSettings.getInstance(MoSecurityApplication.getInstance()).getTrafficTotal();
        }
        return total;
    }

    public void addTotal(long increment) {
        // Zero and negative increments are ignored.
        if (increment > 0) {
            synchronized (lock) {
                total = getTotal() + increment;
                if (null == task) {
                    // The background task is built once under the lock. The increment is queued
                    // after the lock is released.
                    task = new TaskBuilder().setCallback(new TrafficCounterCallback(this)).build();
                }
            }
            task.enqueue(Long.valueOf(increment));
        }
    }

}
