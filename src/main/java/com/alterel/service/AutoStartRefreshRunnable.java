package com.alterel.service;

import com.alterel.autostarts.data.AutoStartMonitor;

class AutoStartRefreshRunnable implements Runnable {


    final PermanentService service;

    AutoStartRefreshRunnable(PermanentService s) {
        super();
        service = s;
    }

    @Override
    public void run() {
        // Starts the auto-start monitor's broadcast receivers on the background thread.
        AutoStartMonitor.getInstance().registerReceivers();
    }
}
