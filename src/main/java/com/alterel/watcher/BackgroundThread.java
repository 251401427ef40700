package com.alterel.watcher;

import android.os.Handler;
import android.os.HandlerThread;

import com.ixvatra.security.ProcessRole;

/**
 * The app's shared background thread: one HandlerThread at background priority, started on first
 * use, whose handler runs the short jobs that must not block the UI thread. One a process: where
 * the host holds every process in one JVM (a test), the service process has its own.
 */
public class BackgroundThread extends HandlerThread {

    private static final BackgroundThread[] sInstance = new BackgroundThread[2];
    private static final Handler[] sHandler = new Handler[2];

    private BackgroundThread() {
        super("BackgroundThread", 10);
    }

    /** This process's slot: 1 for the service process, else 0. */
    private static int ensureThread() {
        int p = ProcessRole.isServiceProcess() ? 1 : 0;
        if (sInstance[p] == null) {
            sInstance[p] = new BackgroundThread();
            sInstance[p].start();
            sHandler[p] = new Handler(sInstance[p].getLooper());
        }
        return p;
    }

    public static synchronized BackgroundThread getInstance() {
        return sInstance[ensureThread()];
    }

    public static synchronized Handler getHandler() {
        return sHandler[ensureThread()];
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postTask(Runnable runnable) {
        getHandler().post(runnable);
    }

    /**
     * Puts a change of the thread's priority ahead of every queued task: true runs
     * HighPriorityRunnable, false LowPriorityRunnable.
     */
    public static void postAtFront(boolean high) {
        getHandler().postAtFrontOfQueue(high ? new HighPriorityRunnable() : new LowPriorityRunnable());
    }
}
