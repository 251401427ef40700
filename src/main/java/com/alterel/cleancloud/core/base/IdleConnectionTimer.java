package com.alterel.cleancloud.core.base;

import com.alterel.cleancloud.GlobalTaskRunner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Timer for maintaining database connections. The timer checks regularly for the 
 * idle state of a holder. A holder is considered idle if no session is acquired. When idle, 
 * the owner's connections are closed.
 */
class IdleConnectionTimer {
    /**
     * maximum idle state, in milliseconds, before the underlying connections of this holder is considered idle. 
     */
    long idleTimeoutMs; // read-only during execution
    /**
     * how often, in millisecond, would the callback for idle checking be run. 
     */
    long checkIntervalMs; // read-only during execution
    /**
     * number of currently acquired sessions.  
     */
    private AtomicInteger refCount;
    /**
     * wrappers for scheduling idle task execution
     */
    private TaskScheduler callback;
    /**
     * Cancel-able Runnable to check for idleness
     */
    private DelayedCheckTask idleTask;
    /**
     * the holder which contains this IdleConnectionTimer.
     */
    final AbstractDatabaseManager owner;
    /**
     * how many checks in a row found the holder still in use.
     */
    private volatile int idleCount;
    /**
     * the last time this idle timer was touched.
     */
    volatile long lastActivity;
    /**
     * whether the task is currently scheduled for execution
     */
    private volatile boolean scheduled;

    
    public IdleConnectionTimer(AbstractDatabaseManager owner) {
        this.owner = owner;

        // initialize these variables and wrapper to keep track of idle states and scheduled execution
        idleCount = 0;
        lastActivity = 0;
        scheduled = false;
        callback = new IdleTimerCallback(this);   
        refCount = new AtomicInteger();     
        
        // 10*60*1000 = 600000 ms, which is ten minutes.
        idleTimeoutMs = 10 * 60 * 1000;
        // 12*10*1000 = 120000 ms, so a check runs every two minutes.
        checkIntervalMs = 12 * 10 * 1000;
        idleTask = new DelayedCheckTask(callback);
    }

    /**
     * timer used, update all the variables 
     */
    public void acquire() {
        refCount.incrementAndGet();
        // Each acquire records the activity time and makes sure a check is scheduled.
        touch();
    }

    /**
     * External call: release a database resource
     */
    public void release() {
        refCount.decrementAndGet();
    }
    
    /**
     * External call: enforce timer stoppage 
     */
    public void cancel() {
        if (scheduled) {
            // Removes the pending check and clears the flag so the next acquire schedules a new
            // one.
            GlobalTaskRunner.getInstance().remove(idleTask);
            scheduled = false;
        }
        return;
    }

    /**
     * touch timer, set its activity to current time and start it running  
     */
    private void touch() {
        lastActivity = System.currentTimeMillis();
        scheduleIfNeeded();
        return;
    }

    /**
     * check if the holder was idle long enough
     * <p>
     * @return false if the current task needs to keep running; true if the timer is done.
     */
    final boolean checkIdle() {
        boolean terminateTimer;
        // A busy holder is never closed here. After more than 10 busy checks in a row, the timer
        // stops and waits for the next acquire.
        if (refCount.get() > 0) {  // currently in use
            ++idleCount;
            
            if (idleCount > 10) { // in use for too many checks, stop the timer without closing
                scheduled = false;
                idleCount = 0;
                terminateTimer = true;
            }
            else {
                terminateTimer = false;
            }
        }
        else {
            // With no sessions held, the owner's connection is closed and the timer stops.
            owner.close();
            scheduled = false;
            idleCount = 0;
            terminateTimer = true;
        }
        
        return terminateTimer;
    }

    /**
     * posts a runnable that runs on GlobalTaskRunner thread after the given delay
     * <p>
     * @param task Runnable task to run
     * @param delayMs time
     * @return
     */
    final boolean schedule(Runnable task, long delayMs) {
        // Any earlier posting of the task is removed first, so only one copy is queued at a time.
        if (scheduled) {
            GlobalTaskRunner.getInstance().remove(task);
        }
        
        return GlobalTaskRunner.getInstance().postDelayed(task, delayMs);
    }

    /**
     * schedule the wrapper for checking idle state
     */
    private void scheduleIfNeeded() {
        if (scheduled == false) {
            synchronized(this) {
                // The flag is checked again under the lock so that two acquire calls cannot start
                // the task twice.
                if (scheduled == false) {
                    idleTask.start();
                    scheduled = true;
                }
            }
        }
    }
}
