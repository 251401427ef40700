/*
 * Runnable that calls run with a null argument on the shared CacheTaskManager each time it runs.
 */
package com.alterel.bitmapcache;

class CacheRunnable implements Runnable {
    final MessageDispatcher mOwner;

    CacheRunnable(MessageDispatcher owner) {
        this.mOwner = owner;
    }

    @Override // java.lang.Runnable
    public void run() {
        CacheTaskManager.getInstance().run(null);
    }
}
