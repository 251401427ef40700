package com.alterel.autostarts.core;

/** An autostart entry (name / type / priority). */
public class AutostartEntry {
    /**
     * A plain holder for an autostart's name, type and priority.
     */
    public String name;
    public int type;
    public int priority;
}
