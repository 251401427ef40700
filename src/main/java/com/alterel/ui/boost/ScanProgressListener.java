/*
 * Forwards scan progress to the activity's handler as message 9, with the value in arg1, until the
 * result has been shown.
 */
package com.alterel.ui.boost;

import com.ixvatra.security.util.ProgressCallback;

class ScanProgressListener implements ProgressCallback {

    final BoostMainActivity activity;

    ScanProgressListener(final BoostMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        if (activity.handler != null && !activity.resultShown) {
            // Drops any progress message still queued, so at most one value, the newest, waits.
            activity.handler.removeMessages(9);
            activity.handler.sendMessage(activity.handler.obtainMessage(9, progress, 0));
        }
    }

}
