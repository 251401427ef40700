/*
 * Plain record for one scanned app; only the ranking step fills more than pkgName.
 */
package com.alterel.ui.process;

public class CpuAppEntry {
    public String pkgName;
    public int cpuPercent;
    public int duration;
    public int level;
}
