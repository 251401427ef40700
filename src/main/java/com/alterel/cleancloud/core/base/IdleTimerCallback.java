/*
 * Adapts an IdleConnectionTimer to the TaskScheduler interface by passing its idle check,
 * scheduling and timing values to the timer.
 */
package com.alterel.cleancloud.core.base;

/**
 * forwards TaskScheduler calls to the owning IdleConnectionTimer 
 */
class IdleTimerCallback implements TaskScheduler{
    // the timer
    final IdleConnectionTimer timer;
    
    IdleTimerCallback(IdleConnectionTimer t) {
        this.timer = t;
    }
    
    @Override
    public boolean isBusy() {
        // Returns checkIdle's result, which is true once the timer is done, either after closing
        // an idle owner or after too many busy checks.
        return timer.checkIdle();
    }
    
    @Override
    public boolean postDelayed(Runnable r, long delayMs) {
        return timer.schedule(r, delayMs);
    }
    
    @Override
    public long     getDelay() {
        return timer.idleTimeoutMs;
    }
    
    @Override
    public long     getLastRunTime() {
        return timer.lastActivity;
    }
    
    @Override
    public long     getPeriod() {
        return timer.checkIntervalMs;
    }
}
