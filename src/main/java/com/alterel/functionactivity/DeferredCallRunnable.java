/*
 * Wraps one event so it can be delivered to the activity's bus handler later, on whatever thread
 * runs this Runnable.
 */
package com.alterel.functionactivity;

import client.core.model.BaseEvent;

/**
 * Runnable that delivers an event to the activity.
 */
class DeferredCallRunnable implements Runnable {
    final BaseFragmentActivity activity;
    final BaseEvent event;

    DeferredCallRunnable(BaseFragmentActivity activity, BaseEvent baseEvent) {
        this.activity = activity;
        // The event is captured here and sent unchanged when run() executes.
        this.event = baseEvent;
    }

    @Override
    public void run() {
        this.activity.onBusEvent(this.event);
    }
}
