/*
 * Runnable carrying one model event to an EventBasedFragmentActivity's onModelEvent, letting that
 * activity post event delivery onto its UI thread.
 */
package com.alterel.processcleaner;

import client.core.model.BaseEvent;

class FragmentActivityModelCallback implements Runnable {
    final EventBasedFragmentActivity activity;
    final BaseEvent message;

    FragmentActivityModelCallback(EventBasedFragmentActivity activity, BaseEvent message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.onModelEvent(message);
    }
}
