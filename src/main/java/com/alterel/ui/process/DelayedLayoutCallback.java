/*
 * Debounces the progress target being reached into one layout message sent to the activity's
 * handler.
 */
package com.alterel.ui.process;

class DelayedLayoutCallback implements ProgressCallback {
    final ProcessManagerActivity activity;

    DelayedLayoutCallback(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTargetReached() {
        // Dropping any pending code 11 first means several calls within 100 ms end in a single
        // message 11.
        this.activity.processHandler.removeMessages(11);
        this.activity.processHandler.sendEmptyMessageDelayed(11, 100L);
    }
}
