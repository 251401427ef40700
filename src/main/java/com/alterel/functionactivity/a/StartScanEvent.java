/*
 * Bus event that starts a scan. It carries an integer size and an enabled flag, and toString shows
 * only the size.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

public class StartScanEvent extends BaseEvent {
    private boolean enabled = true;
    private int size;

    public StartScanEvent(int value, boolean checked) {
        this.size = value;
        this.enabled = checked;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public String toString() {
        return String.valueOf("EvStartScanningApplication:  mSize:  " + this.size);
    }
}
