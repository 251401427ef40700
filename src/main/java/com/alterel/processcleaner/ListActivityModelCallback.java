/*
 * Runnable carrying one model event to an EventBasedListActivity's onModelEvent, letting the
 * activity post event delivery onto its UI thread.
 */
package com.alterel.processcleaner;

import client.core.model.BaseEvent;

class ListActivityModelCallback implements Runnable {
    final EventBasedListActivity activity;
    final BaseEvent message;

    ListActivityModelCallback(EventBasedListActivity activity, BaseEvent message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.onModelEvent(message);
    }
}
