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

/**
 * Collects processes flagged during a scan and persists them. It also drives the notification for
 * the record with the largest PSS.
 */
public class MemoryExceptionManager
{
  private static MemoryExceptionManager instance = null;
  private ExceptionRecordStore store = new ExceptionRecordStore(this);
  Context context = null;
  private List pendingRecords = new ArrayList();

  private boolean hasKillFlag(int paramInt)
  {
    return (paramInt & 0x1) != 0;
  }

  private boolean hasReportFlag(int paramInt)
  {
    return (paramInt & 0x2) != 0;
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

  public List getRecentRecords()
  {
    long l = this.store.loadScanTime();
    // Stored records count only if the last scan was within 15 minutes (900000 ms).
    if (System.currentTimeMillis() - l < 900000L)
      return this.store.loadRecords();
    return null;
  }

  public void removeProcess(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return;
    List localList = getRecentRecords();
    if ((localList == null) || (localList.size() <= 0))
      return;
    Iterator localIterator = localList.iterator();
    int i = 0;
    if (localIterator != null)
    {
      while (localIterator.hasNext())
      {
        ExceptionRecord localExceptionRecord = (ExceptionRecord)localIterator.next();
        if ((localExceptionRecord != null) && (paramString.equals(localExceptionRecord.packageName)))
        {
          localIterator.remove();
          i = 1;
        }
      }
    }
    if (i == 0)
      return;
    this.store.saveRecords(localList);
    // The notification path depends on whether this code is running in the service process.
    AbnormalTaskShowStat.create(2, paramString, 0).report();
    if (ProcessRole.isServiceProcess())
      MemoryExceptionNotifier.getInstance().cancelNotification(paramString);
    else
      ProcessManagerActivity.notifyMemoryException(this.context, paramString);
    // Once a package is removed, the largest remaining record becomes the one shown; null clears
    // the shown state.
    applyTopRecord(findMaxRecord(localList));
  }

  public void recordAbnormal(ProcessInfoAbnormalPss paramProcessInfoAbnormalPss)
  {
    int i = PssRuleTable.getInstance().evaluate(paramProcessInfoAbnormalPss);
    if (hasKillFlag(i))
      reportAbnormal(paramProcessInfoAbnormalPss);
    if ((hasReportFlag(i)) && (isSensibleEnabled()))
    {
      // pss is stored in megabytes (KB >> 10).
      ExceptionRecord localExceptionRecord = new ExceptionRecord(paramProcessInfoAbnormalPss.processName, paramProcessInfoAbnormalPss.timestamp >> 10);
      this.pendingRecords.add(localExceptionRecord);
    }
  }

  private boolean isSensibleEnabled()
  {
    return CloudConfigReader.getBoolean("memory_exception_switch", "sensible", true);
  }

  /**
   * The scan time is written before the records, so getRecentRecords treats this flush as fresh.
   */
  public void flushRecords()
  {
    this.store.saveScanTime();
    filterRecentlyReported(this.pendingRecords);
    this.store.saveRecords(this.pendingRecords);
    applyTopRecord(findMaxRecord(this.pendingRecords));
    this.pendingRecords.clear();
  }

  private void filterRecentlyReported(List paramList)
  {
    if ((paramList == null) || (paramList.size() == 0))
      return;
    // Drops packages that appear in the app info recorded over the last 10 minutes (600000 ms).
    AppInfoMap localAppInfoMap = AppInfoRepository.getAppInfoMapSince(System.currentTimeMillis() - 600000L);
    if ((localAppInfoMap == null) || (localAppInfoMap.size() == 0))
      return;
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      ExceptionRecord localExceptionRecord = (ExceptionRecord)localIterator.next();
      if ((localExceptionRecord != null) && (!TextUtils.isEmpty(localExceptionRecord.packageName)) && (localAppInfoMap.containsKey(localExceptionRecord.packageName)))
        localIterator.remove();
    }
  }

  /**
   * The first record wins ties. Null elements are not allowed.
   */
  public static ExceptionRecord findMaxRecord(List paramList)
  {
    ExceptionRecord localExceptionRecord = null;
    if ((paramList != null) && (paramList.size() > 0))
    {
      localExceptionRecord = (ExceptionRecord)paramList.get(0);
      for (int i = 1; i < paramList.size(); i++)
      {
        if (localExceptionRecord.pss < ((ExceptionRecord)paramList.get(i)).pss)
          localExceptionRecord = (ExceptionRecord)paramList.get(i);
      }
    }
    return localExceptionRecord;
  }

  private void applyTopRecord(ExceptionRecord paramExceptionRecord)
  {
    if (paramExceptionRecord != null)
      MemoryExceptionNotifier.getInstance().showNotification(this.context, paramExceptionRecord);
    ExceptionStateHolder.getInstance().setCurrentRecord(paramExceptionRecord);
  }

  private void reportAbnormal(ProcessInfoAbnormalPss paramProcessInfoAbnormalPss)
  {
    new AbnormalPssReporter(paramProcessInfoAbnormalPss).setEventName("cm_task_abnormal_pss2");
  }
}
