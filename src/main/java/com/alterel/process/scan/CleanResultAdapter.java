/*
 * Listener that scan registers while a cached scan is pending; once the cache publishes, it
 * replays a non-null list through the owner's reportResults.
 */
package com.alterel.process.scan;

import com.alterel.func.process.ProcessModel;

import java.util.List;

class CleanResultAdapter implements ProcessListListener {
    final ProcessScanFacade owner;

    CleanResultAdapter(ProcessScanFacade facade) {
        this.owner = facade;
    }

    @Override
    public void onProcessListReady(List<ProcessModel> result) {
        if(result != null) {
            this.owner.reportResults(result);
        }

    }
}
