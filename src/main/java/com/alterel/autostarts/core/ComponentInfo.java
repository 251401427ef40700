package com.alterel.autostarts.core;

import java.util.HashSet;
import java.util.Set;

/** One autostart component record: name, flags, dependency names and disabled bit. */
public final class ComponentInfo {
    /**
     * Dependencies feed refreshComponents, and the flags are tested through AutostartHelper.
     */
    public String name;   // component name
    public boolean disabled;    // disabled flag
    public final Set dependencies = new HashSet(); // dependent component names
    public int flags;

    /**
     * Reports whether the flags value counts as enabled, as decided by AutostartHelper.
     */
    public boolean hasValidFlags() {

        return AutostartHelper.isEnabledState(this.flags);
    }

}
