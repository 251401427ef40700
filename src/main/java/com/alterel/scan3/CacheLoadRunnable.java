/*
 * Runnable that loads the worker's shared APK parser cache on whichever thread runs it.
 */
package com.alterel.scan3;

class CacheLoadRunnable implements Runnable {
    final ApkScanner owner;

    CacheLoadRunnable(ApkScanner owner) {
        this.owner = owner;
    }

    public void run() {
        owner.worker.apkParser.loadCache();
    }
}
