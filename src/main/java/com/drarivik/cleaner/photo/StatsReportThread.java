/*
 * Sends one duplicate-photo statistics report on a background thread. It is built from counters
 * held by PhotoJunkScanner plus the source and std flag given at start.
 */
package com.drarivik.cleaner.photo;

import com.alterel.functionactivity.stat.DuplicatePhotoReport;
import com.alterel.ui.space.item.SpaceCategoryCalculator;

class StatsReportThread extends Thread {

    final PhotoJunkScanner host;
    final int sourceFrom;
    final boolean isStd;

    StatsReportThread(PhotoJunkScanner host, int sourceFrom, boolean isStd) {
        super();
        this.host = host;
        this.sourceFrom = sourceFrom;
        this.isStd = isStd;
    }

    @Override
    public void run() {
        super.run();
        int cleanType = 4;
        // Bit 0x01 comes from startClean and 0x02 from removeItems, so 1 means only a clean, 2
        // only a removal and 3 both. Any other value, such as 0 when neither happened, reports
        // type 4.
        switch (host.flags) {
        case 0x01:
            cleanType = 1;
            break;
        case 0x02:
            cleanType = 2;
            break;
        case 0x03:
            cleanType = 3;
            break;
        default:
            break;
        }
        // Sizes are divided by 1024 before sending, so 3,145,728 bytes is sent as 3072. scanSize
        // is passed as the scan time, and completion is reported when state is 1.
        new DuplicatePhotoReport().setFirst(host.hasPending)
                .setCompletedScan(host.state == 1)
                .setScanPicNum(host.fileCount).setDeletePicNum(host.groupCount)
                .setScanPicSize(host.fileSize / 1024).setDeletePicSize(host.selectedTotalSize / 1024)
                .setScanPicTime(host.scanSize).setScanSumNum(host.cleanCount)
                .setScanPicGroupNum(host.groupNum).setClickNum(host.clickCount)
                .setSourceFrom(sourceFrom).setIsStd(isStd ? 1 : 0)
                .setCleanType(cleanType)
                .setStrogeType(SpaceCategoryCalculator.getSpaceCategory(null, false)).report();
    }

}
