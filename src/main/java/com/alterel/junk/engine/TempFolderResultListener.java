/*
 * Receives temp folder scan callbacks for a JunkEngineWrapper. It stores normal and advanced
 * results in separate wrapper fields and, while the wrapper has a listener, posts messages and
 * updates total and checked sizes.
 */
package com.alterel.junk.engine;

class TempFolderResultListener extends BaseScanListener {
    final JunkEngineWrapper owner;

    TempFolderResultListener(JunkEngineWrapper engine) {
        this.owner = engine;
    }

    @Override
    public void onStatus(String status) {
        super.onStatus(status);
        if (owner.listener != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(0, 0, 0, status));
        }
    }

    @Override // com.alterel.junk.engine.BaseScanListener, com.alterel.junk.engine.ScanListener
    public void onSizeFound(long size, boolean calculated) {
        // Calling super clears active, so stats are no longer added for results that arrive
        // afterwards.
        super.onSizeFound(size, calculated);
        if (owner.listener != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(35, 0, 0, Long.valueOf(size)));
            // Unlike the cache listener, only total and checked sizes grow here; a calculated 2048
            // adds 2048 to both, and an uncalculated one adds it only to total.
            owner.totalSize.addAndGet(size);
            if (calculated) {
                owner.checkedSize.addAndGet(size);
            }
            owner.handler.sendMessage(owner.handler.obtainMessage(500, 0, 0,
                    new JunkEvent(owner.engineStatus, owner.progress.get(), owner.totalSize.get(), owner.checkedSize.get(), owner.systemCacheSize.get(), owner.processSize.get(), owner.processCheckedSize.get(), owner.fixedCacheSize.get(), owner.sdCacheSize.get(), owner.sdCacheCheckedSize.get(), owner.rootCacheSize.get())));
        }
    }

    @Override // com.alterel.junk.engine.BaseScanListener, com.alterel.junk.engine.ScanListener
    public void onRequestResult(IJunkRequest request, ResultProvider provider) {
        // TEMPFOLDER_ADV results go to tempFolderAdv and are not reported; any other type, UNKNOWN
        // included, replaces tempFolder and is reported with key 7.
        if (request.getDataType() == IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV) {
            owner.tempFolderAdv = provider.getItems();
        } else {
            owner.tempFolder = provider.getItems();
            if (owner.junkReport != null) {
                owner.junkReport.addResult(7, owner.tempFolder);
            }
        }
        if (owner.listener != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(12, 0, 0, null));
            if (this.active) {
                owner.addJunkStats(request.getDataType() == IJunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV ? owner.tempFolderAdv : owner.tempFolder);
            }
        }
    }
}
