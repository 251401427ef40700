/*
 * Background thread that asks BgScanService to send start type 10 when its scan process is not
 * running. It then waits one second and clears BgScanService.started.
 */
package com.alterel.service;

import com.alterel.func.process.ProcessKiller;

final class ScanDelayThread extends Thread {

    @Override
    public void run() {
        if (!ProcessKiller.isRunning(BgScanService.bgScanProcessName)) {
            BgScanService.sendStartType(10);
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The flag is cleared even when the sleep is interrupted.
        BgScanService.started = false;
    }
}
