/*
 * Collects the figures of one clean task, then sends them once as a "cm_task_stat" event through
 * KInfocReporter. Callers set the public fields and add processes, and call report last. report
 * reads the fields at that moment and ignores any later call.
 */
package com.alterel.model;

import android.os.Build;

import com.alterel.func.process.ProcessModel;
import com.alterel.kinfoc.KInfocReporter;
import com.ixvatra.security.root.RootManager;

import java.util.ArrayList;
import java.util.List;

public class CleanTaskStat
{
  public int fromSource = 0;
  public boolean hasCleanedNormal = false;
  public boolean hasCleanedRoot = false;
  public int usedPercent = 0;
  public int normalCount = 0;
  public long normalSize = 0L;
  public int rootCount = 0;
  public long rootSize = 0L;
  public int sysCount = 0;
  public long sysSize = 0L;
  public long ramSize = 0L;
  public int menuFlags = 0;
  public int virusCount = 0;
  public long cleanRam = 0L;
  public int cpuStatus = 0;
  private boolean reported = false;
  private List processes = new ArrayList();

  public void addProcess(ProcessModel process)
  {
    this.processes.add(process);
  }

  public List getProcesses()
  {
    return this.processes;
  }

  /**
   * Returns 2 when root is supported and connected, 1 when supported but not connected, and 0 when
   * not supported.
   */
  private int getRootState()
  {
    if (RootManager.getInstance().isSupported())
    {
      if (RootManager.getInstance().isConnected())
        return 2;
      return 1;
    }
    return 0;
  }

  /**
   * Encodes the two clean flags: both set gives 3, root only gives 2, normal only gives 1, and
   * neither gives 0.
   */
  private int getActionType()
  {
    if ((this.hasCleanedRoot) && (this.hasCleanedNormal))
      return 3;
    if (this.hasCleanedRoot)
      return 2;
    if (this.hasCleanedNormal)
      return 1;
    return 0;
  }

  /**
   * Flags are ORed in, so adding 4 then 1 leaves menuFlags at 5, and adding the same flag twice
   * changes nothing.
   */
  public void addMenuFlag(int flag)
  {
    this.menuFlags |= flag;
  }

  public void report()
  {
    if (this.reported)
      return;
    // The three size fields are divided by 1024 with integer rounding down, so 3000 becomes 2. The
    // Android release drops its dots, so 4.4.2 becomes 442.
    KInfocReporter.getInstance().report("cm_task_stat", "from=" + this.fromSource + "&action=" + getActionType() + "&usedper=" + this.usedPercent + "&normalnum=" + this.normalCount + "&normalsize=" + this.normalSize / 1024L + "&rootnum=" + this.rootCount + "&rootsize=" + this.rootSize / 1024L + "&sysnum=" + this.sysCount + "&syssize=" + this.sysSize / 1024L + "&androidver=" + Build.VERSION.RELEASE.replace(".", "") + "&root=" + getRootState() + "&menu=" + this.menuFlags + "&ramsize=" + this.ramSize + "&whitelist=0&timeclean=0&cleanram=" + this.cleanRam + "&viruscount=" + this.virusCount + "&cpustatus=" + this.cpuStatus);
    this.reported = true;
  }
}
