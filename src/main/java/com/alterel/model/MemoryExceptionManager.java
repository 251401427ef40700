/*
 * Singleton that gathers processes with abnormal memory, keeps the recent list, and drives the
 * notification and the shared exception state. During a scan, recordAbnormal collects candidates
 * into pendingRecords. flushRecords then stamps the scan time, drops apps seen in the last ten
 * minutes, stores the rest, and shows the record with the largest pss. removeProcess deletes one
 * package from the stored list and updates the display. Stored records count only for 15 minutes
 * after the last flush.
 */
package com.alterel.model;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.dao.AppInfoRepository;
import com.alterel.kinfocreporter.AbnormalPssReporter;
import com.alterel.ui.process.AbnormalTaskShowStat;
import com.alterel.ui.process.MemoryExceptionNotifier;
import com.alterel.ui.process.ProcessManagerActivity;
import com.alterel.watcher.ProcessInfoAbnormalPss;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

import util.collection.AppInfoMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MemoryExceptionManager
{
  private static MemoryExceptionManager instance = null;
  private ExceptionRecordStore store = new ExceptionRecordStore(this);
  Context context = null;
  private List pendingRecords = new ArrayList();

  /**
   * Tests bit 0x1 of the flags returned by PssRuleTable.evaluate.
   */
  private boolean hasKillFlag(int flags)
  {
    return (flags & 0x1) != 0;
  }

  /**
   * Tests bit 0x2 of the same evaluate flags.
   */
  private boolean hasReportFlag(int flags)
  {
    return (flags & 0x2) != 0;
  }

  private MemoryExceptionManager()
  {
    this.context = MoSecurityApplication.getInstance();
  }

  public static MemoryExceptionManager getInstance()
  {
    if (instance == null)
      instance = new MemoryExceptionManager();
    return instance;
  }

  /**
   * 900000 ms is 15 minutes, so a scan saved 16 minutes ago yields null even when records are
   * stored.
   */
  public List getRecentRecords()
  {
    long scanTime = this.store.loadScanTime();
    if (System.currentTimeMillis() - scanTime < 900000L)
      return this.store.loadRecords();
    return null;
  }

  /**
   * Does nothing for an empty name, when no recent records exist, or when the package is not among
   * them. Otherwise it saves the shortened list and reports the removal. In the service process it
   * cancels the package's notification, and elsewhere it tells ProcessManagerActivity. Finally it
   * applies the new top record, which may be null.
   */
  public void removeProcess(String packageName)
  {
    if (TextUtils.isEmpty(packageName))
      return;
    List records = getRecentRecords();
    if ((records == null) || (records.size() <= 0))
      return;
    Iterator iterator = records.iterator();
    int removed = 0;
    if (iterator != null)
    {
      while (iterator.hasNext())
      {
        ExceptionRecord record = (ExceptionRecord)iterator.next();
        if ((record != null) && (packageName.equals(record.packageName)))
        {
          iterator.remove();
          removed = 1;
        }
      }
    }
    if (removed == 0)
      return;
    this.store.saveRecords(records);
    AbnormalTaskShowStat.create(2, packageName, 0).report();
    if (ProcessRole.isServiceProcess())
      MemoryExceptionNotifier.getInstance().cancelNotification(packageName);
    else
      ProcessManagerActivity.notifyMemoryException(this.context, packageName);
    applyTopRecord(findMaxRecord(records));
  }

  /**
   * With both bits set, the process is both reported and queued. The queued pss is
   * pssInfo.timestamp shifted right by 10, so 5120 becomes 5.
   */
  public void recordAbnormal(ProcessInfoAbnormalPss pssInfo)
  {
    int flags = PssRuleTable.getInstance().evaluate(pssInfo);
    if (hasKillFlag(flags))
      reportAbnormal(pssInfo);
    if ((hasReportFlag(flags)) && (isSensibleEnabled()))
    {
      this.pendingRecords.add(new ExceptionRecord(pssInfo.processName, pssInfo.timestamp >> 10));
    }
  }

  private boolean isSensibleEnabled()
  {
    return CloudConfigReader.getBoolean("memory_exception_switch", "sensible", true);
  }

  /**
   * Order matters here. The scan time is saved first so that getRecentRecords counts the new list
   * as recent. pendingRecords is cleared only after it has been stored and its top record applied.
   * An empty pending list stores an empty string and clears the current state.
   */
  public void flushRecords()
  {
    this.store.saveScanTime();
    filterRecentlyReported(this.pendingRecords);
    this.store.saveRecords(this.pendingRecords);
    applyTopRecord(findMaxRecord(this.pendingRecords));
    this.pendingRecords.clear();
  }

  /**
   * Removes any record whose package appears in the app info map for the last ten minutes (600000
   * ms). Nothing is removed when that map is null or empty.
   */
  private void filterRecentlyReported(List records)
  {
    if ((records == null) || (records.size() == 0))
      return;
    AppInfoMap recentApps = AppInfoRepository.getAppInfoMapSince(System.currentTimeMillis() - 600000L);
    if ((recentApps == null) || (recentApps.size() == 0))
      return;
    Iterator iterator = records.iterator();
    while (iterator.hasNext())
    {
      ExceptionRecord record = (ExceptionRecord)iterator.next();
      if ((record != null) && (!TextUtils.isEmpty(record.packageName)) && (recentApps.containsKey(record.packageName)))
        iterator.remove();
    }
  }

  /**
   * Returns the first record with the largest pss, so ties keep the earlier one; null or empty
   * input gives null. The list must hold no null records, since the loop reads pss without a
   * check.
   */
  public static ExceptionRecord findMaxRecord(List records)
  {
    ExceptionRecord max = null;
    if ((records != null) && (records.size() > 0))
    {
      max = (ExceptionRecord)records.get(0);
      for (int i = 1; i < records.size(); i++)
      {
        if (max.pss < ((ExceptionRecord)records.get(i)).pss)
          max = (ExceptionRecord)records.get(i);
      }
    }
    return max;
  }

  /**
   * A null record only clears the shared state; a non-null one also shows the notification.
   */
  private void applyTopRecord(ExceptionRecord record)
  {
    if (record != null)
      MemoryExceptionNotifier.getInstance().showNotification(this.context, record);
    ExceptionStateHolder.getInstance().setCurrentRecord(record);
  }

  /**
   * Builds an AbnormalPssReporter for the event "cm_task_abnormal_pss2".
   */
  private void reportAbnormal(ProcessInfoAbnormalPss pssInfo)
  {
    new AbnormalPssReporter(pssInfo).setEventName("cm_task_abnormal_pss2");
  }
}
