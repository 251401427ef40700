/*
 * Worker thread that feeds APK files to a small thread pool for parsing. enqueue pushes unseen
 * absolute paths onto a stack and wakes the thread; run pops files and submits an ApkParseTask for
 * each, waiting on the stack's monitor when it is empty. The loop ends when the cancel signal
 * fires, when cancel() has been called and the stack is drained, or when the wait is interrupted.
 * run then shuts the pool down, waits for queued tasks and finishes progress. pending guards both
 * visited and the stack.
 */
package com.alterel.scan3;

import com.alterel.apk.ApkParser;
import com.alterel.scan.ApkFileFilter;
import com.alterel.util.ProgressTracker;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.SecurityAppHelper;
import android.util.ArraySet;

import java.io.File;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class ScanWorker extends Thread {
    final ApkScanner owner;

    ProgressTracker progress;
    /**
     * A stack, so the most recently found file is parsed first.
     */
    Stack pending;
    /**
     * Absolute paths ever enqueued; the set is never cleared, so each file is queued at most once
     * per worker.
     */
    private ArraySet visited;
    ApkFileFilter fileFilter;
    ApkParser  apkParser;
    ExecutorService executor = null;
    private boolean cancelled;

    public ScanWorker(ApkScanner owner, ApkFileFilter fileFilter) {
        this.owner = owner;
        this.fileFilter = fileFilter;

        pending = new Stack();
        visited = new ArraySet();
        apkParser = new ApkParser(MoSecurityApplication.getInstance());
        cancelled = false;
        progress = new ProgressTracker(owner.callback, 6);
    }

    /**
     * Returns true whether the file was new or a duplicate.
     */
    public boolean enqueue(File file) {
        synchronized (pending) {
            if (!visited.contains(file.getAbsolutePath())) {
                visited.add(file.getAbsolutePath());
                pending.push(file);
                pending.notifyAll();
            }
            return true;
        }
    }

    public File dequeue() {
        File file;
        synchronized (pending) {
            if (pending.empty()) {
                file = null;
            }
            else {
                file = (File) pending.pop();
            }
        }

        return file;
    }

    public void run() {
        apkParser.start();
        // Two threads on multi-core devices, otherwise one.
        executor = Executors.newFixedThreadPool(SecurityAppHelper.isMultiCore ? 2 : 1);

        int listenerId = -1;
        if (owner.cancelSignal != null) {
            // The listener lets the cancel signal wake this thread and stop the pool; its id is
            // kept for removal at the end.
            listenerId = owner.cancelSignal.addListener(new ScanWorkerListener(this));
        }

        progress.reset(owner.totalSteps, 2000, false);

    LOOP:
        while (true) {
            if (owner.cancelSignal != null && owner.cancelSignal.isCancelled()) {
                break;
            }

            File file = dequeue();
            if (file != null) {
                // Submission shares the executor lock with the listener's shutdownNow and is
                // skipped once the pool is shut down, so files dequeued after a cancel are
                // dropped.
                synchronized (executor) {
                    if (!executor.isShutdown() && !executor.isTerminated()) {
                        executor.submit(new ApkParseTask(this, file));
                    }
                }
                continue;
            }

            // cancel() stops the loop only once the stack is empty; files still queued are
            // submitted first.
            if (cancelled) {
                break;
            }

            synchronized (pending) {
                try {
                    // The empty check is repeated under the lock, so a push or cancel between
                    // dequeue and wait is not missed; both notify under this same lock.
                    if (pending.empty() && !cancelled) {
                        pending.wait();
                    }
                }
                catch (InterruptedException e) {
                    break LOOP;
                }
            }

            if (owner.cancelSignal != null && owner.cancelSignal.isCancelled()) {
                break;
            }
        }

        try {
            executor.shutdown();
            // Waits with no practical limit for running parses; an interrupt ends the wait early.
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e) {
        }

        progress.finish();

        if (owner.cancelSignal != null) {
            if (listenerId >= 0) {
                owner.cancelSignal.removeListener(listenerId);
            }
        }
    }

    /**
     * Sets the flag, records the remaining stack size as the progress step, and wakes run so it
     * can see the flag after submitting what is left.
     */
    public void cancel() {
        cancelled = true;
        synchronized (pending) {
            progress.setStep(pending.size());
            pending.notifyAll();
        }
    }
}
