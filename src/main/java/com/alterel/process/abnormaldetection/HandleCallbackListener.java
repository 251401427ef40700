/*
 * Turns a watch-finished notification into HandleCallback.onItemHandled for one FreqStartItem, so
 * the callback learns which item finished.
 */
package com.alterel.process.abnormaldetection;

import com.alterel.ui.app.WatchFinishedListener;

final class HandleCallbackListener
        implements WatchFinishedListener {

    final HandleCallback callback;
    final FreqStartItem item;

    HandleCallbackListener(final HandleCallback callback, final FreqStartItem item) {

        super();

        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onFinished() {
        // The callback passed in must not be null, or this call throws.
        callback.onItemHandled(item);
    }
}
