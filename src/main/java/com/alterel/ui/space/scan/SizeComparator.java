package com.alterel.ui.space.scan;

import com.alterel.model.AppPackageInfo;

import java.util.Comparator;

/**
 * Orders apps by code size, largest first. Equal sizes compare as 0.
 */
class SizeComparator implements Comparator {

    final SpaceScanManager cleanManager;

    SizeComparator(SpaceScanManager scanManager) {
        this.cleanManager = scanManager;
    }

    public int compare(AppPackageInfo arg0, AppPackageInfo arg1) {
        // Explicit comparisons avoid the overflow a subtraction of two longs would risk when cast
        // to int.
        if (arg1.codeSize > arg0.codeSize) {
            return 1;
        }
        if (arg1.codeSize < arg0.codeSize) {
            return -1;
        }
        return 0;
    }

    @Override
    public int compare(Object paramObject1, Object paramObject2) {
        return compare((AppPackageInfo) paramObject1, (AppPackageInfo) paramObject2);
    }
}
