package com.alterel.ui.process;

/**
 * Debounces target-reached events into one message 11 sent 100 ms later.
 */
class DelayedLayoutCallback implements ProgressCallback {
    final ProcessManagerActivity activity;

    DelayedLayoutCallback(ProcessManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTargetReached() {
        // Dropping pending message 11 first keeps repeated calls from queuing several animations.
        this.activity.handler.removeMessages(11);
        this.activity.handler.sendEmptyMessageDelayed(11, 100L);
    }
}
