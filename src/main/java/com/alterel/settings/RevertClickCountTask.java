/*
 * Delayed task that ends the version click window by zeroing the click count and clearing the
 * triggered flag.
 */
package com.alterel.settings;

class RevertClickCountTask implements Runnable {

    final VersionClickListener handler;

    RevertClickCountTask(VersionClickListener handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.activity.clickCount = 0;
        this.handler.activity.clickTriggered = false;
    }
}
