/*
 * Runnable that calls the application's delayed init; it is queued without delay on the background
 * thread when the CPU is multi-core.
 */
package com.ixvatra.security;

/**
 * DelayedInitTask 延迟初始化任务
 */
class DelayedInitTask implements Runnable {
    final MoSecurityApplication application;
    DelayedInitTask(MoSecurityApplication app) {
        this.application = app;
    }

    @Override
    public void run() {
        application.runDelayedInit();
    }
}
