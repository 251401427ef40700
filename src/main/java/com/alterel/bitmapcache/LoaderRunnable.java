/*
 * Runs processQueue, which returns only after the worker's mRunning flag turns false.
 */
package com.alterel.bitmapcache;

/**
 * Body of BitmapLoadWorker's thread.
 */
class LoaderRunnable implements Runnable {
    final BitmapLoadWorker mLoader;

    LoaderRunnable(BitmapLoadWorker loader) {
        this.mLoader = loader;
    }

    @Override
    public void run() {
        this.mLoader.processQueue();
    }
}
