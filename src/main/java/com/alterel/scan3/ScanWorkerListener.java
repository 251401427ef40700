/*
 * Cancel listener that stops a ScanWorker from outside: it cancels the shared APK parser, wakes
 * the worker thread so it re-checks the cancel signal, and stops the pool; the other callbacks do
 * nothing.
 */
package com.alterel.scan3;

class ScanWorkerListener implements ScanListener {
    final ScanWorker worker;

    ScanWorkerListener(ScanWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onResume() {
        // cancel apk files parser
        worker.apkParser.cancel();

        // notify scan worker thread
        synchronized (worker.pending) {
            worker.pending.notifyAll();
        }

        // stop threads
        if (worker.executor != null) {
            synchronized (worker.executor) {
                // Runs under the executor lock, so run cannot submit a task between its shutdown
                // check and its submit.
                worker.executor.shutdownNow();
            }
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onCancelWait() {
    }

    @Override
    public void onWait(long value) {
    }
}
