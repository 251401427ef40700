/*
 * Translates scan events into calls on a JunkItemCollector: events 1 and 10 set stages 1 and 2,
 * and events 6 and 7 add the event's data as an item. Other events are ignored.
 */
package com.alterel.junk.engine;

import com.alterel.scan3.JunkItemCollector;
import com.alterel.scan3.ScanCallback;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;

class ResultForwarder implements ScanCallback {
    final JunkEngineImpl owner;
    final JunkItemCollector listener;

    ResultForwarder(JunkEngineImpl environment, JunkItemCollector wrapper) {
        this.owner = environment;
        this.listener = wrapper;
    }

    @Override // com.alterel.scan3.ScanCallback
    public void onMessage(int eventCode, int dataLen, int type, Object data) {
        switch (eventCode) {
            case 1:
                this.listener.setStage(1);
                return;
            case 6:
                this.listener.addItem((JunkInfoBase) data);
                return;
            case 7:
                // Event 7 data must be a JunkFileInfo, otherwise the cast throws
                // ClassCastException.
                this.listener.addItem((JunkFileInfo) data);
                return;
            case 10:
                this.listener.setStage(2);
                return;
            default:
                return;
        }
    }
}
