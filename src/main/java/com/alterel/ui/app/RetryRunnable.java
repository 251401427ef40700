/*
 * Runnable that MonitorWaitCallback posts to the UI thread once root connects; it uninstalls the
 * app its retry listener was created for.
 */
package com.alterel.ui.app;

class RetryRunnable implements Runnable{
        final MonitorWaitCallback callback;

        RetryRunnable(MonitorWaitCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.parent.activity.uninstallSingle(callback.parent.info);
        }
    }
