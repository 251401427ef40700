/*
 * Runs a one-off cleanup task on a private single-thread executor and lets callers block until it
 * finishes, next to static helpers that delete a fixed set of app database and journal files.
 * start submits the task and waitForCompletion waits on the same Future.
 * deleteDatabasesIfPermitted removes the files only while AppCpuSettings reports enabled.
 */
package com.alterel.cleancloud.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// singleton pattern
public class DatabaseCleaner {

    private static DatabaseCleaner instance = null;

    /**
     * Plain file names, resolved under the app's databases directory by Context.getDatabasePath.
     */
    private static final String[] databaseFiles = { "pkgquery_hf.db", "residual_cache.db", "pkgcache_hf.db", 
    		                                                        "pkgcache_showinfo_hf.db", "appinfo_hf.db",
    		                                                        "pkgquery_hf.db.tmp-journal", "pkgcache_hf.db.tmp-journal", 
    		                                                        "pkgcache_showinfo_hf.db.tmp-journal" };

    private ThreadPoolExecutor executor;

    private CleanupTask cleanupTask;

    /**
     * Set under this object's lock and never reset to null here, so each instance submits its
     * cleanup at most once.
     */
    private volatile Future pendingTask;

    public synchronized static DatabaseCleaner getInstance() {
        if (null == instance) {
            instance = new DatabaseCleaner();
        }

        return instance;
    }

    public DatabaseCleaner() {
        // Zero core threads, at most one, unbounded queue: tasks run one at a time on a thread
        // that exits after five idle seconds.
        executor = new ThreadPoolExecutor(0, 1, 5L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        cleanupTask = new CleanupTask(this);
        pendingTask = null;
    }

    public void start() {
        submitTask();
    }

    public void waitForCompletion() {
        Future pending;
        // Read under the lock but awaited outside it, so a waiting caller does not block
        // submitTask; without a prior start this returns at once, and interruption or task failure
        // is printed and swallowed.
        synchronized (this) {
            pending = pendingTask;
        }

        if (null != pending) {
            try {
                pending.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }

    private void submitTask() {
        synchronized (this) {
            if (null == pendingTask) {
                pendingTask = executor.submit(cleanupTask);
            }
        }
    }

    /**
     * Returns false only for a null context and true otherwise, including for a null or empty
     * list, whatever File.delete reports; blank names are skipped.
     */
    static boolean deleteDatabases(Context context, String[] databases) {
        boolean success = true;
        if (null == context) {
            return false;
        }
        if ((null == databases) || (0 == databases.length)) {
            return success;
        }

        for (String database : databases) {
            if (TextUtils.isEmpty(database)) {
                continue;
            }

            File databasePath = context.getDatabasePath(database);
            if (databasePath.exists()) {
                databasePath.delete();
            }
        }

        return success;
    }

    public static void deleteDatabasesIfPermitted() {
        Context context = AppContextHolder.getContext();
        if (AppCpuSettings.getInstance().isEnabled()) {
            deleteDatabases(context, databaseFiles);
        }
    }
}
