package com.alterel.model;

import android.text.TextUtils;

import com.alterel.prefs.AppSettings;
import com.alterel.util.StringSplitter;

import java.util.ArrayList;
import java.util.List;

class ExceptionRecordStore
{
  final MemoryExceptionManager owner;

  ExceptionRecordStore(MemoryExceptionManager paramMemoryExceptionManager)
  {
    this.owner = paramMemoryExceptionManager;
  }

  public void saveScanTime()
  {
    AppSettings.getInstance(this.owner.context).putLong("mem_exception_scantime", System.currentTimeMillis());
  }

  public long loadScanTime()
  {
    return AppSettings.getInstance(this.owner.context).getLong("mem_exception_scantime", 0L);
  }

  public void saveRecords(List paramList)
  {
    String str = serializeRecords(paramList);
    AppSettings.getInstance(this.owner.context).putString("mem_exception_prev", str);
  }

  public List loadRecords()
  {
    String str = AppSettings.getInstance(this.owner.context).getString("mem_exception_prev", "");
    if (TextUtils.isEmpty(str))
      return null;
    return parseRecords(str);
  }

  private List parseRecords(String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    StringSplitter.split(paramString, "||", new RecordLineParser(this, localArrayList));
    return localArrayList;
  }

  // format: "package,pss||package,pss||..."
  private String serializeRecords(List paramList)
  {
    String str = "";
    if ((paramList == null) || (paramList.size() <= 0))
      return str;
    for (ExceptionRecord localExceptionRecord : (List<ExceptionRecord>)paramList)
    {
      String str1 = str + localExceptionRecord.packageName + ",";
      str = str1 + localExceptionRecord.pss + "||";
    }
    return str;
  }
}
