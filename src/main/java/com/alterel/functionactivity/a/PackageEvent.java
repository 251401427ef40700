/*
 * Bus event that carries only a package name.
 */
package com.alterel.functionactivity.a;

import client.core.model.BaseEvent;

public class PackageEvent extends BaseEvent {
    String packageName = null;

    public PackageEvent(String name) {
        this.packageName = name;
    }

    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public String toString() {
        // For example, the name "x" gives "(PackageEvent :pn x)".
        return String.format("(%s :pn %s)", new Object[]{getClass().getSimpleName(), this.packageName});
    }
}
