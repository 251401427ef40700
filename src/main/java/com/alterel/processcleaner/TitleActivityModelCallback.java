/*
 * Runnable carrying one model event to an EventBasedTitleActivity's onModelEvent, letting the
 * activity post event delivery onto its UI thread.
 */
package com.alterel.processcleaner;

import client.core.model.BaseEvent;

class TitleActivityModelCallback implements Runnable {
    final EventBasedTitleActivity activity;
    final BaseEvent message;

    TitleActivityModelCallback(EventBasedTitleActivity activity, BaseEvent message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.onModelEvent(message);
    }
}
