/*
 * Runs each task delivered to onResult on the calling thread; the task must be a non-null
 * Runnable.
 */
package com.alterel.util;

import com.ixvatra.security.util.TaskCallback;

class RunnableExecutor implements TaskCallback {
    final AppInfoCacheMgr cacheMgr;

    RunnableExecutor(AppInfoCacheMgr mgr) {
        cacheMgr = mgr;
    }

    @Override
    public void onResult(Object task) {
        // A result that is not a Runnable throws ClassCastException here.
        runSafely((Runnable) task);
    }

    public void runSafely(Runnable task) {
        assert task != null;

        task.run();
    }
}
