/*
 * IProgressCtrl that reports stop when a CancelSignal is cancelled or, after start, when the run
 * time exceeds timeoutMs. A timeout sets stopped for good, while cancellation is queried afresh on
 * every call.
 */
package com.alterel.util;

import android.os.SystemClock;

import com.alterel.scan3.CancelSignal;

public class TimedProgressCtrl implements IProgressCtrl {
    public final long timeoutMs;

    public TimedProgressCtrl(CancelSignal checker, long timeoutMs,int interval) {
        this.checker = checker;
        this.timeoutMs = timeoutMs;
        this.checkInterval = interval;
    }

    private boolean stopped = false;
    private CancelSignal checker = null;
    private long startTime = 0;
    private final int checkInterval;
    private int handle = -1;
    private ElapsedTimer snapshot = null;
    private int callCount = 0;

    /** Indicate a forced request to stop.
     *
     * Does NOT imply that the task has run to completion.
     */
    @Override
    public boolean isStop() {
        if (stopped) return true;

        // Before start the start time is 0 and no timeout applies. After start the clock is read
        // only on every (checkInterval + 1)th call; for example, interval 10 checks on the 11th.
        if (startTime > 0 && ++callCount > this.checkInterval) {
            callCount = 0;
            long e = 0;
            if (this.snapshot != null) {
                e = this.snapshot.getElapsedMillis();
            }
            // Uptime since start, minus the time reported by the ElapsedTimer registered with the
            // checker.
            long actualTime = SystemClock.uptimeMillis() - this.startTime - e;
            if (actualTime > this.timeoutMs) {
                stopped = true;
                return true;
            }
        }
        if (this.checker == null) return false;
        return this.checker.isCancelled();
    }

    public long start() {
        if (checker != null) {
            snapshot = new ElapsedTimer();
            handle = this.checker.addListener(snapshot);
        }
        return this.startTime = SystemClock.uptimeMillis();
    }
}
