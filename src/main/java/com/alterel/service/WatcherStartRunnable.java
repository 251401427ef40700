/*
 * Posted on the background handler 45 seconds after service start. It stores the
 * ProcessMemoryWatcherManager singleton in the service's watcher field, so onDestroy can stop it,
 * and starts watching.
 */
package com.alterel.service;

import com.alterel.watcher.ProcessMemoryWatcherManager;

class WatcherStartRunnable implements Runnable {


    final PermanentService service;

    WatcherStartRunnable(PermanentService s) {
        super();
        service = s;
    }

    @Override
    public void run() {
        service.watcher = ProcessMemoryWatcherManager.getInstance();
        service.watcher.startWatching();
    }
}
