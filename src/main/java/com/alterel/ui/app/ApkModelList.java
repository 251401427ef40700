/*
 * Holds the APK entries shown by a list in one ordered ArrayList and answers queries over them:
 * lookup by position or package name, total size, and which entries are checked. Check state lives
 * on each APKModel, so setItemsChecked, getCheckedItems and isAllChecked all read or write the
 * same flags that row clicks toggle.
 */
package com.alterel.ui.app;

import com.alterel.model.APKModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApkModelList {

    public ApkModelList() {
        super();
        apkList = new ArrayList();
        checkAll = false;
    }

    public void setCheckAll(boolean flag) {
        checkAll = flag;
    }

    /**
     * Returns null for any index at or past the end; a negative index still throws from
     * ArrayList.get.
     */
    public APKModel getItem(int i) {
        APKModel apkmodel;
        if (i >= apkList.size())
            apkmodel = null;
        else
            apkmodel = (APKModel) apkList.get(i);
        return apkmodel;
    }

    public void addItem(APKModel apkmodel) {
        apkList.add(apkmodel);
    }

    /**
     * Returns the live backing list, so changes made through it show up in every other method
     * here.
     */
    public List getApkList() {
        return apkList;
    }

    public int getCount() {
        int i;
        if (apkList == null)
            i = 0;
        else
            i = apkList.size();
        return i;
    }

    /**
     * Sums getSize over all entries; an empty list gives 0.
     */
    public long getTotalSize() {
        long l = 0L;
        for (Iterator iterator = apkList.iterator(); iterator.hasNext(); l += ((APKModel) iterator.next()).getSize()) ;
        return l;
    }

    /**
     * Builds a new list on each call, in the backing list's order, so the caller can change it
     * without touching this object.
     */
    public List getCheckedItems() {
        ArrayList arraylist;
        APKModel apkmodel;
        arraylist = new ArrayList();
        Iterator iterator = apkList.iterator();
        while (iterator.hasNext()) {
            apkmodel = (APKModel) iterator.next();
            if (apkmodel.isChecked())
                arraylist.add(apkmodel);
        }
        return arraylist;
    }

    public void setItemsChecked(boolean flag) {
        for (Iterator iterator = apkList.iterator(); iterator.hasNext(); ((APKModel) iterator.next()).setChecked(flag)) ;
    }

    /**
     * Stops at the first unchecked entry and returns false; an empty list returns true.
     */
    public boolean isAllChecked() {
        Iterator iterator = apkList.iterator();
        APKModel apkmodel;
        do {
            if (!iterator.hasNext())
                return true;
            apkmodel = (APKModel) iterator.next();
        } while (apkmodel.isCheck());
        return false;
    }

    /**
     * Removes the first entry equal to the argument and reports whether one was found.
     */
    public boolean removeItem(APKModel apkmodel) {
        return apkList.remove(apkmodel);
    }

    public boolean addAll(List list) {
        return apkList.addAll(list);
    }

    public ArrayList getItemsByPackage(String packageName) {
        ArrayList arraylist;
        APKModel apkmodel;
        arraylist = new ArrayList();
        Iterator iterator = apkList.iterator();
        while (iterator.hasNext()) {
            apkmodel = (APKModel) iterator.next();
            // A null packageName throws. Items with a null package name never match.
            if (packageName.equals(apkmodel.getPackageName()))
                arraylist.add(apkmodel);
        }
        return arraylist;
    }

    List apkList;
    private boolean checkAll;
}
