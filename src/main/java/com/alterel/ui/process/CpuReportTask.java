/*
 * Runnable that sends CpuNormalActivity's closing statistics: a summary, per-process details and
 * stay times, each guarded by the activity's state.
 */
package com.alterel.ui.process;

import java.util.List;

class CpuReportTask implements Runnable
{
  final CpuNormalActivity activity;

  CpuReportTask(CpuNormalActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    // A resultType of -1 means no summary is sent; cleanRequested maps to 2, otherwise 1.
    if (-1 != this.activity.resultType)
    {
      CpuCoolStat.create(this.activity.resultType, this.activity.temperature, this.activity.cleanRequested ? 2 : 1, this.activity.unusedCounter, this.activity.processCount).report();
    }
    if (this.activity.contentView != null)
    {
      if ((this.activity.processes != null) && (!this.activity.processes.isEmpty()))
      {
        if (!this.activity.groupedMode)
        {
          for (CpuProcessItem item : (List<CpuProcessItem>) this.activity.processes)
          {
            // Recent-mode rows report zero cpu and duration with flag 1; other rows skip nulls and
            // send 2 when flagged, 1 otherwise.
            if (this.activity.recentMode)
            {
              CpuCoolDetailStat.create(item.pkgName, 0, 0, 1, this.activity.resultType, this.activity.cleanRequested ? 2 : 1).report();
            }
            else
            {
              if (item == null)
                continue;
              CpuCoolDetailStat.create(item.pkgName, item.cpuPercent, item.duration, item.flagged ? 2 : 1, this.activity.resultType, this.activity.cleanRequested ? 2 : 1).report();
            }
          }
        }
        // The list is emptied after reporting, so anything that reads processes has to run before
        // this task.
        this.activity.processes.clear();
      }
      // Stay time uses code 2 and the cpuTimer, sent whenever the content view exists.
      TaskStayStat.create(2, this.activity.cpuTimer.getElapsedSeconds()).report();
    }
    if ((this.activity.resultView != null) && (-1 != this.activity.resultType))
    {
      TaskStayStat.create(this.activity.resultType, this.activity.batteryTimer.getElapsedSeconds()).report();
    }
  }
}
