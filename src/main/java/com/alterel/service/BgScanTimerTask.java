/*
 * Timer task for BgScanService that hands the scan start over to the main looper by posting a
 * FuncRecommendRunnable there.
 */
package com.alterel.service;

import android.os.Handler;

import com.ixvatra.security.MoSecurityApplication;

import java.util.TimerTask;

class BgScanTimerTask extends TimerTask {


    final BgScanService service;

    BgScanTimerTask(BgScanService s) {
        super();
        service = s;
    }

    @Override
    public void run() {
        // A TimerTask runs on the Timer's own thread, so a Handler on the application's main
        // looper is built on each run.
        Handler handler = new Handler(MoSecurityApplication.getInstance().getMainLooper());
        handler.post(new FuncRecommendRunnable(this));
    }
}
