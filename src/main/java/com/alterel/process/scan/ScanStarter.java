/*
 * Continuation given to scanThen so that, once the quick pre-scan has been handled, the facade's
 * full scan runs with the same context.
 */
package com.alterel.process.scan;

import android.content.Context;

class ScanStarter implements ScanCallback {
    final ProcessScanFacade owner;
    final Context context;

    ScanStarter(ProcessScanFacade facade, Context context) {
        this.owner = facade;
        this.context = context;
    }

    @Override
    public void onComplete() {
        this.owner.runFullScan(this.context);
    }
}
