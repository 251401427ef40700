/*
 * Runnable that holds one model event and hands it to an EventBasedActivity's onModelEvent when
 * run, letting delivery be posted to the UI thread.
 */
package com.alterel.processcleaner;

import client.core.model.BaseEvent;

class ActivityModelCallback implements Runnable {
    final EventBasedActivity activity;
    final BaseEvent message;

    ActivityModelCallback(EventBasedActivity activity, BaseEvent message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.onModelEvent(message);
    }
}
