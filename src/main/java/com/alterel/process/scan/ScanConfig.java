/*
 * Option holder read by ProcessScanFacade. Its booleans switch caching, the pre-scan, the recent
 * list, background reporting, filtering and per-item checks. source, cloudControl,
 * abnormalMemCheck and flagged are also copied into the scanner options. Only MODE_NONE is used
 * here, as the default currentLevel.
 */
package com.alterel.process.scan;

public class ScanConfig {
    public static int MODE_NONE = 0;
    public static int MODE_BASIC = 1;
    public static int MODE_ADVANCED = 2;
    public static int MODE_EXTENDED = 4;
    public static int MODE_FULL_SIX = 6;
    public static int MODE_FULL_EIGHT = 8;
    public static int MODE_FULL_NINE = 9;
    public static int MODE_FULL_ELEVEN = 11;
    public int source = 0;
    public boolean enableRootKill = false;
    public boolean forceRescan = false;
    public boolean scanServices = false;
    public boolean includeHidden = false;
    /**
     * On by default, so the recent list is posted for background reporting unless this is turned
     * off.
     */
    public boolean mergeExtra = true;
    public boolean abnormalMemCheck = false;
    public int currentLevel;
    public boolean cloudControl;
    public boolean skipFilter;
    /**
     * Off by default, so by default every start runs a fresh scan.
     */
    public boolean cacheEnabled;
    public boolean flagged;

    public ScanConfig() {
        this.currentLevel = MODE_NONE;
        this.cloudControl = false;
        this.skipFilter = false;
        this.cacheEnabled = false;
        this.flagged = false;
    }
}
