/*
 * Extends the byte counter so that, besides its base bookkeeping, scan-end and clean start/end
 * notices reach the controller's callback as event codes 2 and 3 with zero indexes.
 */
package com.alterel.eventstrategy;

import com.alterel.scan.CleanupByteCounter;

public class EventPathCollector extends CleanupByteCounter {
    final CleanDialogController owner;
    public EventPathCollector(CleanDialogController owner) {
        this.owner = owner;
    }

    @Override
    public void onScanEnd(String s) {
        // The super call runs first, so the base counting is done before the callback sees the
        // event.
        super.onScanEnd(s);
        if (owner.callback != null) {
            // Only scan-end passes its string on as the info object.
            owner.callback.onEvent(2, 0, 0, s);
        }
    }

    @Override
    public void onCleanStart(String s) {
        super.onCleanStart(s);
        if (owner.callback != null) {
            owner.callback.onEvent(3, 0, 0, null);
        }
    }

    @Override
    public void onCleanEnd(String s) {
        super.onCleanEnd(s);
        if (owner.callback != null) {
            owner.callback.onEvent(3, 0, 0, null);
        }
    }
}
