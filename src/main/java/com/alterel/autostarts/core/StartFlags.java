package com.alterel.autostarts.core;

import java.util.List;

/** Start-up control flags: autoStart / blocked / overridden, plus exception names. */
public final class StartFlags {

    /**
     * overridden is set by both allowAutoStart and revokeAutoStart. Names in exceptions are hidden
     * from getVisibleComponents.
     */
    public boolean autoStart;  // auto-start flag
    public boolean blocked;    // block-start flag
    public List exceptions;   // exception component names
    public boolean overridden;

    protected StartFlags() {
    }
}
