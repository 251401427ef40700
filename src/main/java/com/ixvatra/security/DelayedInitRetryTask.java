/*
 * Runnable that calls the application's delayed init; it is posted with a 300 ms delay when the
 * CPU is not seen as multi-core.
 */
package com.ixvatra.security;

class DelayedInitRetryTask implements Runnable {
    final MoSecurityApplication application;
    DelayedInitRetryTask(MoSecurityApplication app) {
        this.application = app;
    }

    @Override
    public void run() {
        application.runDelayedInit();
    }

}
