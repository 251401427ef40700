package com.alterel.autostarts.ui;

import com.ixvatra.security.util.ProgressCallback;

/**
 * Forwards each header colour of the AnimationController to the activity handler as message 14,
 * with the colour in arg1.
 */
class ProgressListener implements ProgressCallback {
    final AutostartManagerActivity activity;

    ProgressListener(final AutostartManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(final int color) {
        // No message is posted once the activity is finishing.
        if (!this.activity.isFinishing()) {
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(14, color, 0));
        }
    }
}
