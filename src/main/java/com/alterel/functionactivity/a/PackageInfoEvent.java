/*
 * Bus event describing one package: its name, a size, a list of items, and flags for system,
 * hidden and last, each false by default.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

import java.util.ArrayList;

public class PackageInfoEvent extends BaseEvent {
    public boolean hidden = false;
    public boolean last = false;
    public String packageName;
    public long size;
    public boolean system = false;

    public ArrayList items;

    public PackageInfoEvent(String packageName, long size, ArrayList list) {
        this.packageName = packageName;
        this.size = size;
        // The list is stored without copying, so the event and its caller share it.
        this.items = list;
    }

    @Override
    public String toString() {
        // Prints the base event's own text before the name, the size and the system and last
        // flags, but not hidden or the items.
        return String.format("(%s :package '%s', :size %d, :system %b :last %b)", new Object[]{super.toString(), this.packageName, Long.valueOf(this.size), Boolean.valueOf(this.system), Boolean.valueOf(this.last)});
    }
}
