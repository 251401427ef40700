/*
 * Bus event holding a batch of packages in its own list.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class PackageBatchEvent extends BaseEvent {
    List packages;

    public PackageBatchEvent(List appList) {
        // The items are copied, so later changes to the caller's list do not reach the event. A
        // null argument gives an empty list.
        this.packages = new ArrayList();
        if (appList != null) {
            this.packages.addAll(appList);
        }
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List getPackages() {
        return this.packages;
    }
}
