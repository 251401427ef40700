/*
 * Persists memory exception records and the last scan time in AppSettings for
 * MemoryExceptionManager, using that manager's context. Records are stored as one string and
 * parsed back through StringSplitter and RecordLineParser.
 */
package com.alterel.model;

import android.text.TextUtils;

import com.alterel.prefs.AppSettings;
import com.alterel.util.StringSplitter;

import java.util.ArrayList;
import java.util.List;

class ExceptionRecordStore
{
  final MemoryExceptionManager owner;

  ExceptionRecordStore(MemoryExceptionManager owner)
  {
    this.owner = owner;
  }

  public void saveScanTime()
  {
    AppSettings.getInstance(this.owner.context).putLong("mem_exception_scantime", System.currentTimeMillis());
  }

  public long loadScanTime()
  {
    return AppSettings.getInstance(this.owner.context).getLong("mem_exception_scantime", 0L);
  }

  public void saveRecords(List records)
  {
    String str = serializeRecords(records);
    AppSettings.getInstance(this.owner.context).putString("mem_exception_prev", str);
  }

  /**
   * Returns null, not an empty list, when nothing is stored. This includes after an empty list was
   * saved, since saving one writes an empty string.
   */
  public List loadRecords()
  {
    String str = AppSettings.getInstance(this.owner.context).getString("mem_exception_prev", "");
    if (TextUtils.isEmpty(str))
      return null;
    return parseRecords(str);
  }

  private List parseRecords(String data)
  {
    ArrayList records = new ArrayList();
    StringSplitter.split(data, "||", new RecordLineParser(this, records));
    return records;
  }

  // format: "package,pss||package,pss||..."
  private String serializeRecords(List records)
  {
    String str = "";
    if ((records == null) || (records.size() <= 0))
      return str;
    // Each record appends "name,pss||", so records ("a",5) and ("b",7) give "a,5||b,7||". Package
    // names must not contain a comma or "||" if they are to parse back as one record.
    for (ExceptionRecord record : (List<ExceptionRecord>)records)
    {
      str = str + record.packageName + "," + record.pss + "||";
    }
    return str;
  }
}
