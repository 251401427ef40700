/*
 * Narrows a list of running processes in place, using the cloud config section "process_filter" as
 * a switch for each package name.
 */
package com.alterel.cloudconfig;

import com.alterel.func.process.ProcessModel;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps in a process list only those that the cloud config "process_filter" hides
 * (package name = 1); true when any is left.
 */
public class CloudProcessFilter {
    public boolean filter(List list) {
        if (list == null) {
            return false;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            // Items that are not ProcessModel are removed as well. A package missing from the
            // section reads as false, so it is dropped by default.
            if (!(item instanceof ProcessModel)
                    || !CloudConfigReader.getBoolean("process_filter", ((ProcessModel) item).getPackageName(), false)) {
                // Iterator.remove keeps the loop valid while it shrinks the list; a list that does
                // not support removal throws UnsupportedOperationException here.
                it.remove();
            }
        }
        return !list.isEmpty();
    }
}
