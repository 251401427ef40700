/*
 * Bus event that gathers AppPackageInfo items together with a filter string, which defaults to
 * empty.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

import com.alterel.model.AppPackageInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PackageListEvent extends BaseEvent {
    ArrayList items = new ArrayList();
    private int count = 0;
    private String filter = "";

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getFilter() {
        return this.filter;
    }

    public int getCount() {
        return this.count;
    }

    public void addItem(AppPackageInfo item) {
        this.items.add(item);
    }

    public List getItems() {
        return this.items;
    }

    /**
     * Removes only the first item whose packageName equals the given name, and does nothing if
     * none matches.
     */
    public void removeItem(String packageName) {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            AppPackageInfo info = (AppPackageInfo) it.next();
            if (info.packageName.equals(packageName)) {
                // Returning right after the remove stops the iterator from being used on the
                // changed list, which would throw ConcurrentModificationException.
                this.items.remove(info);
                return;
            }
        }
    }
}
