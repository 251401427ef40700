/*
 * Runs on the main looper after BgScanTimerTask fires, so that scan results reach the
 * BgScanService.
 */
package com.alterel.service;

import com.alterel.funcrecommend.FuncRecomController;

class FuncRecommendRunnable implements Runnable {


    final BgScanTimerTask parent;

    FuncRecommendRunnable(BgScanTimerTask t) {
        super();
        parent = t;
    }

    @Override
    public void run() {
        // The listener is set before startScan so the service is registered before the scan
        // begins.
        FuncRecomController.getInstance().setScanListener(parent.service);
        FuncRecomController.getInstance().startScan();
    }
}
