/*
 * Listener for the quick pre-scan. When the facade has a result callback, it converts the raw
 * list, reports it as stage 2 and pauses. The next continuation runs whether or not a callback is
 * set.
 */
package com.alterel.process.scan;

import com.alterel.scan2.ScanListener;

import java.util.List;

class ScanThenAdapter implements ScanListener {
    final ProcessScanFacade owner;
    final ScanCallback next;

    ScanThenAdapter(ProcessScanFacade facade, ScanCallback callback) {
        this.owner = facade;
        this.next = callback;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onScanned(List result) {
        if(this.owner.callback != null) {
            // filterAndConvert returns null for an empty scan, so stage 2 can deliver a null list.
            List list = this.owner.filterAndConvert(result);
            this.owner.callback.onProcessesReady(list, 2);

            try {
                // Blocks the calling thread for 350 ms before the continuation runs.
                Thread.sleep(350L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if(this.next != null) {
            this.next.onComplete();
        }

    }
}
