/*
 * Plain data holder with public fields and no logic; ProcessScannerImpl fills one per running
 * process that passes its filter.
 */
package com.alterel.process;

import java.util.List;

/**
 * One running process as ProcessScannerImpl finds it: its packages (the first is the key), pid,
 * oom priority and app type, and how the list treats it (listMode 0: listed and checked, 1:
 * listed unchecked, 2: recently used, listed apart).
 */
public class ScannedProcess {

    /** Package names of the process, String. */
    public List pkgNames;

    /** The pid. */
    public int pid;

    /** The oom priority: 0 foreground up to 15 empty. */
    public int priority;

    /** 1 for a system app, 0 for a user app. */
    public int appType;

    /**
     * ProcessScannerImpl sets 2 for foreground importance, 1 below service importance or for
     * flexible packages, and 0 otherwise.
     */
    public int listMode;

    /** Priority boost handed to the model. */
    public int priorityBoost;

    /** Cloud tags of the process (com.alterel.scan2.ScanItem), or null. */
    public List scanItems;
}
