/*
 * Handles each junk item as it is processed. The item's size is posted, added to the running
 * system-cache count, and turned into a percentage progress. The size is then taken off the
 * remaining totals, and a snapshot event (what 500) is posted, followed by the item itself (what
 * 16). Status text goes out as what 38, and type-size reports are ignored.
 */
package com.alterel.junk.engine;

import com.drarivik.cleaner.bean.JunkInfoBase;

class JunkInfoCallback implements JunkScanCallback {
    final JunkEngineWrapper owner;

    JunkInfoCallback(JunkEngineWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onStatus(String statusDesc) {
        if (this.owner.listener != null) {
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(38, 0, 0, statusDesc));
        }
    }

    @Override
    public void onJunkInfo(JunkInfoBase junkInfo) {
        if (this.owner.listener != null && junkInfo != null) {
            long fileSize = junkInfo.getSize();
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(22, 0, 0, Long.valueOf(fileSize)));
            // allScanedSize is the running sum of every item size seen so far.
            long allScanedSize = this.owner.systemCacheSize.addAndGet(fileSize);
            // While junkTotalSize is not positive, the current running sum becomes the
            // denominator, set to 1 when zero so the division below never divides by zero.
            if (this.owner.junkTotalSize <= 0) {
                this.owner.junkTotalSize = allScanedSize;
                if (0 == this.owner.junkTotalSize) {
                    this.owner.junkTotalSize = 1;
                }
            }
            // The product is computed in long before the cast; e.g. junkTotalSize 2000 and
            // allScanedSize 500 give 100 * 500 / 2000 = 25.
            this.owner.progress.set((int) ((100 * allScanedSize) / this.owner.junkTotalSize));
            // The handled item's size is taken off the remaining totals
            long negativeFileSize = -1 * fileSize;
            // PROCESS items add their size to fixedCacheSize and subtract it from processSize and
            // processCheckedSize. SYSCACHE items add to rootCacheSize and subtract from
            // sdCacheSize and sdCacheCheckedSize. Other types change only the overall totals
            // below.
            switch (junkInfo.getJunkDataType()) {
                case PROCESS:
                    this.owner.fixedCacheSize.addAndGet(fileSize);
                    if (junkInfo.isCheck()) {
                        this.owner.processCheckedSize.addAndGet(negativeFileSize);
                    }
                    this.owner.processSize.addAndGet(negativeFileSize);
                    break;
                case SYSCACHE:
                    this.owner.rootCacheSize.addAndGet(fileSize);
                    if (junkInfo.isCheck()) {
                        this.owner.sdCacheCheckedSize.addAndGet(negativeFileSize);
                    }
                    this.owner.sdCacheSize.addAndGet(negativeFileSize);
                    break;
                default:
                    break;
            }
            if (junkInfo.isCheck()) {
                this.owner.checkedSize.addAndGet(negativeFileSize);
            }
            this.owner.totalSize.addAndGet(negativeFileSize);
            // The system-cache slot uses allScanedSize from this call instead of rereading the
            // counter.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(500, 0, 0, new JunkEvent(this.owner.engineStatus, this.owner.progress.get(), this.owner.totalSize.get(), this.owner.checkedSize.get(), allScanedSize, this.owner.processSize.get(), this.owner.processCheckedSize.get(), this.owner.fixedCacheSize.get(), this.owner.sdCacheSize.get(), this.owner.sdCacheCheckedSize.get(), this.owner.rootCacheSize.get())));
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(16, 0, 0, junkInfo));
        }
    }

    @Override
    public void onTypeSize(IJunkRequest.EM_JUNK_DATA_TYPE type, long size) {
    }
}
