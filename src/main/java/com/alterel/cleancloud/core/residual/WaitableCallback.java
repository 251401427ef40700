/*
 * Blocks a thread until an asynchronous clean finishes. onResult calls markDone when its finished
 * flag is set, and that releases any thread waiting in awaitDone.
 */
package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.AsyncCleanListener;

import java.util.Collection;

class WaitableCallback implements AsyncCleanListener {
    private volatile boolean done = false;
    private volatile boolean cancelled = false;
    Collection results = null;

    WaitableCallback(Collection copy) {
        this.results = copy;
    }

    void reset() {
    }

    @Override
    public void onProgress(int requestId) {
    }

    @Override
    public void onResult(int requestId, Collection results, boolean finished) {
        if (finished) {
            markDone();
        }
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * notifyAll and the done flag are set inside the same lock, so a waiter wakes only after done
     * is true.
     */
    void markDone() {
        synchronized (this) {
            notifyAll();
            this.done = true;
        }
    }

    /**
     * Waits once for at most timeout milliseconds, and returns immediately if done is already set.
     * The result becomes false only when the wait is interrupted.
     */
    boolean awaitDone(long timeout) {
        boolean res = true;
        synchronized (this) {
            if (!this.done) {
                try {
                    wait(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    res = false;
                }
            }
        }
        return res;
    }
}
