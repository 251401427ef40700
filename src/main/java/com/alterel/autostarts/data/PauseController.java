/*
 * Shared between a caller and a batch worker: pause, resume and abort set volatile flags, and the
 * worker blocks in waitWhilePaused on a private lock until resume or abort clears the pause.
 */
package com.alterel.autostarts.data;

/**
 * autostart暂停/恢复控制器
 *
 */
public class PauseController {
    private Object lock = new Object();
    private volatile boolean aborted = false;
    private volatile boolean paused = false;

    public void pause() {
        paused = true;
    }

    public void abort() {
        paused = false;
        aborted = true;
        synchronized (lock) {
            lock.notify();
        }
    }

    public void resume() {
        paused = false;
        // Also clears aborted, so a resume landing before the worker checks isAborted undoes an
        // abort.
        aborted = false;
        synchronized (lock) {
            lock.notify();
        }
    }

    protected boolean isAborted() {
        return aborted;
    }

    protected boolean isPaused() {
        return paused;
    }

    /**
     * The worker waits while paused and not aborted. An interrupt lets the worker continue.
     */
    protected void waitWhilePaused() {
        synchronized (lock) {
            try {
                // Re-checked after each wake-up; an interrupt is swallowed and the worker carries
                // on.
                while (paused && !aborted) {
                    lock.wait();
                }
            } catch (InterruptedException ie) {
            }
        }
    }

}
