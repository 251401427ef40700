/*
 * Singleton that turns each request into one IPC call carrying an id. All three requests go
 * through the service's removeById, and only the id tells them apart.
 */
package com.alterel.watcher;

import com.alterel.synipc.ISyncIpcService;
import com.alterel.synipc.SyncIpcClient;

/**
 * Asks the service process to start, stop or pause the memory-usage watcher (MemoryAlertNotifier):
 * the service reads id 100 as start, 101 as stop and 102 as a reset of the alert record after a
 * clean.
 */
public class WatcherController {

    private static final int START = 100;
    private static final int STOP = 101;
    private static final int PAUSE = 102;

    private static WatcherController instance;

    public static synchronized WatcherController getInstance() {
        if (instance == null) {
            instance = new WatcherController();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain it.
     */
    private WatcherController() {
    }

    public void requestWatcherStart() {
        send(START);
    }

    /**
     * Sends the same id as requestWatcherStart.
     */
    public void startWatching() {
        send(START);
    }

    public void requestWatcherStop() {
        send(STOP);
    }

    public void requestWatcherPause() {
        send(PAUSE);
    }

    private void send(int id) {
        try {
            ISyncIpcService service = SyncIpcClient.getInstance().getService();
            // When the service is not bound yet, the request is dropped, not queued.
            if (service != null) {
                service.removeById(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
