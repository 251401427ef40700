/*
 * Body of the thread started by JunkCleanRunnable; it reaches PermanentService through its owner
 * and runs the backup cleanup.
 */
package com.alterel.service;

class JunkCleanTaskRunnable implements Runnable {


    final JunkCleanRunnable owner;

    JunkCleanTaskRunnable(JunkCleanRunnable r) {
        super();
        owner = r;
    }

    @Override
    public void run() {
        owner.service.cleanStorageBackups();
    }
}
