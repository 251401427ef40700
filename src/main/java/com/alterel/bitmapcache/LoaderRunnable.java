package com.alterel.bitmapcache;

/**
 * Body of BitmapLoader2's thread.
 */
class LoaderRunnable implements Runnable {
    final BitmapLoader2 mLoader;

    LoaderRunnable(BitmapLoader2 loader) {
        this.mLoader = loader;
    }

    @Override
    public void run() {
        this.mLoader.processQueue();
    }
}
