/*
 * Holds one event so that SpaceScanManager.dispatchEvent can run later through any code that
 * accepts a Runnable.
 */
package com.alterel.ui.space.scan;

import client.core.model.BaseEvent;

class CallbackRunnable implements Runnable {
    final SpaceScanManager cleanManager;
    final BaseEvent event;

    CallbackRunnable(SpaceScanManager scanManager, BaseEvent event) {
        this.cleanManager = scanManager;
        this.event = event;
    }

    @Override
    public void run() {
        this.cleanManager.dispatchEvent(this.event);
    }
}
