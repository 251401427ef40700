/*
 * Orders APKModels by modification time, newest first.
 */
package com.alterel.ui.app;

import com.alterel.model.APKModel;

import java.util.Comparator;

class ModifyTimeComparator implements Comparator {

    ModifyTimeComparator(ApkExpandableListAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    public int compare(Object obj, Object obj1) {
        return compareByModifyTime((APKModel) obj, (APKModel) obj1);
    }

    /**
     * A later time sorts first: times 200 and 100 give -1, which puts the 200 entry ahead. Equal
     * times give 0.
     */
    public int compareByModifyTime(APKModel apkmodel, APKModel apkmodel1) {
        long l = apkmodel.getModifyTime();
        long l1 = apkmodel1.getModifyTime();
        int i;
        if (l < l1)
            i = 1;
        else
        if (l > l1)
            i = -1;
        else
            i = 0;
        return i;
    }

    final ApkExpandableListAdaptor adaptor;
}
