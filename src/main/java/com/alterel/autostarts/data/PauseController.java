package com.alterel.autostarts.data;

/**
 * autostart暂停/恢复控制器
 *
 */
public class PauseController {
    private Object lock = new Object();
    private boolean aborted = false;
    private boolean paused = false;

    /**
     * Setting paused alone does not block anyone. The worker checks isPaused before each item and
     * only then waits.
     */
    public void pause() {
        paused = true;
    }

    public void abort() {
        paused = false;
        // This clears paused before notifying, so the woken worker sees the abort rather than
        // pausing again.
        aborted = true;
        synchronized (lock) {
            lock.notify();
        }
    }

    public void resume() {
        paused = false;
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
     * There is a single wait with no loop. A spurious wakeup or an interrupt lets the worker
     * continue, and a resume sent before the wait begins is missed.
     */
    protected void waitWhilePaused() {
        synchronized (lock) {
            try {
                lock.wait();
            } catch (InterruptedException ie) {
            }
        }
    }

}
