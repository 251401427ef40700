/*
 * Posted on the application handler 30 seconds after start. It runs cleanStorageBackups on a new
 * thread instead of on that handler.
 */
package com.alterel.service;

class JunkCleanRunnable implements Runnable {


    final PermanentService service;

    JunkCleanRunnable(PermanentService s) {
        super();
        service = s;
    }

    @Override
    public void run() {
        Thread thread = new Thread(new JunkCleanTaskRunnable(this));
        thread.start();
    }
}
