/*
 * Orders AppPackageInfo values by codeSize, largest first, and equal sizes compare as 0; for
 * example, sizes 3 and 8 sort as 8, 3. The Object overload casts both arguments, so anything else
 * throws ClassCastException.
 */
package com.alterel.ui.space.scan;

import com.alterel.model.AppPackageInfo;

import java.util.Comparator;

class SizeComparator implements Comparator {

    final SpaceScanManager cleanManager;

    SizeComparator(SpaceScanManager scanManager) {
        this.cleanManager = scanManager;
    }

    public int compare(AppPackageInfo app1, AppPackageInfo app2) {
        if (app2.codeSize > app1.codeSize) {
            return 1;
        }
        if (app2.codeSize < app1.codeSize) {
            return -1;
        }
        return 0;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compare((AppPackageInfo) obj1, (AppPackageInfo) obj2);
    }
}
