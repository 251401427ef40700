/*
 * Turns a dropped scan task into an empty message on the engine's handler, with the what code
 * chosen by the task's concrete type; state changes are ignored.
 */
package com.alterel.junk.engine;

import com.alterel.process.scan.ProcessScanFacade;
import com.alterel.scan3.ApkScanner;
import com.alterel.scan3.SdCacheScanTask;
import com.alterel.scan3.JunkScanner;
import com.alterel.scan3.ObsoleteThumbnailScanTask;
import com.alterel.scan3.PhotoScanTask;
import com.alterel.scan3.RubbishFileScanTask;
import com.alterel.scan3.TaskBusListener;
import com.alterel.scan3.SysCacheScanTask;

class EventForwarder implements TaskBusListener {
    final JunkEngineImpl engine;

    EventForwarder(JunkEngineImpl engine) {
        this.engine = engine;
    }

    /**
     * State changes are not acted on.
     */
    @Override
    public void onStateChanged(int state, int arg1) {
    }

    @Override
    public void onTaskDropped(JunkScanner task) {
        // A null task, or one matching none of these types, posts nothing. The checks run in
        // order, so the first matching type decides the code; e.g. a dropped SysCacheScanTask
        // posts 4 and a ProcessScanFacade posts 3, the same codes the matching scan callbacks send
        // when their scans finish.
        if (task != null) {
            if (task instanceof SdCacheScanTask) {
                this.engine.handler.sendEmptyMessage(5);
            } else if (task instanceof RubbishFileScanTask) {
                this.engine.handler.sendEmptyMessage(6);
            } else if (task instanceof ObsoleteThumbnailScanTask) {
                this.engine.handler.sendEmptyMessage(32);
            } else if (task instanceof SysCacheScanTask) {
                this.engine.handler.sendEmptyMessage(4);
            } else if (task instanceof ApkScanner) {
                this.engine.handler.sendEmptyMessage(25);
            } else if (task instanceof ProcessScanFacade) {
                this.engine.handler.sendEmptyMessage(3);
            } else if (task instanceof PhotoScanTask) {
                this.engine.handler.sendEmptyMessage(101);
            }
        }
    }
}
