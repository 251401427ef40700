/*
 * When a watched app finishes, tells the process manager's handler to show the force-stop tips.
 */
package com.alterel.ui.process;

import com.alterel.ui.app.WatchFinishedListener;

class GuideDismissCallback implements WatchFinishedListener {
    final ProcessListenerAdapter parent;

    GuideDismissCallback(ProcessListenerAdapter listener) {
        this.parent = listener;
    }

    @Override
    public void onFinished() {
        // The handler answers code 13 by showing the floating force-stop tips.
        this.parent.activity.processHandler.sendEmptyMessage(13);
    }
}
