/*
 * Raw-typed comparator for APKModel lists, kept beside the ApkExpandableListAdaptor it was built
 * for.
 */
package com.alterel.ui.app;

import com.alterel.model.APKModel;

import java.util.Comparator;

/**
 * Orders largest first because the operands are swapped. For example, sizes 10 and 20 give 1, so
 * 20 sorts ahead.
 */
class ApkSizeComparator implements Comparator {

    ApkSizeComparator(ApkExpandableListAdaptor apkexpandablelistadaptor) {
        adaptor = apkexpandablelistadaptor;
    }

    /**
     * The casts mean any element that is not an APKModel throws ClassCastException during the
     * sort.
     */
    public int compare(Object obj, Object obj1) {
        return compareBySize((APKModel) obj, (APKModel) obj1);
    }

    public int compareBySize(APKModel apkmodel, APKModel apkmodel1) {
        long l = apkmodel1.getSize();
        long l1 = apkmodel.getSize();
        int i;
        // Comparing with > and < instead of subtracting avoids overflow when two long sizes differ
        // by more than the int range.
        if (l > l1)
            i = 1;
        else
        if (l < l1)
            i = -1;
        else
            i = 0;
        return i;
    }

    final ApkExpandableListAdaptor adaptor;
}
