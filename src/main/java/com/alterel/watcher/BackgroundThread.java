package com.alterel.watcher;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The app's shared background thread: one HandlerThread at background priority, started on first
 * use, whose handler runs the short jobs that must not block the UI thread.
 */
public class BackgroundThread extends HandlerThread {

    private static BackgroundThread sInstance;
    private static Handler sHandler;

    private BackgroundThread() {
        super("BackgroundThread", 10);
    }

    private static void ensureThread() {
        if (sInstance == null) {
            sInstance = new BackgroundThread();
            sInstance.start();
            sHandler = new Handler(sInstance.getLooper());
        }
    }

    public static synchronized BackgroundThread getInstance() {
        ensureThread();
        return sInstance;
    }

    public static synchronized Handler getHandler() {
        ensureThread();
        return sHandler;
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
