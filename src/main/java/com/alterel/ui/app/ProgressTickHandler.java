/*
 * Self-rescheduling ticker that adds 2 to the dialog's progress bar every 500 ms until the
 * progress equals the max. A single message starts it.
 */
package com.alterel.ui.app;

import android.os.Handler;
import android.os.Message;

class ProgressTickHandler extends Handler {

    final SilenceUninstallDlgView dialog;

    ProgressTickHandler(SilenceUninstallDlgView parent) {
        this.dialog = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        if (dialog.progressBar != null) {
            // Stops when progress exactly equals max. ProgressBar clamps at max, so an odd
            // remainder still ends the ticking there.
            if (dialog.progressBar.getMax() != dialog.progressBar.getProgress()) {
                dialog.progressBar.incrementProgressBy(2);
                sendEmptyMessageDelayed(0, 500);
            }
        }
    }
}
