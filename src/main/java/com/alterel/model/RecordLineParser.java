package com.alterel.model;

import android.text.TextUtils;

import com.alterel.util.TokenCallback;

import java.util.List;

/**
 * Parses one "package,pss" token. Entries with a missing name or not exactly two fields are
 * dropped.
 */
class RecordLineParser
  implements TokenCallback
{
  final ExceptionRecordStore store;
  final List records;

  RecordLineParser(ExceptionRecordStore paramExceptionRecordStore, List paramList)
  {
    this.store = paramExceptionRecordStore;
    this.records = paramList;
  }

  @Override
  public void onToken(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return;
    // A comma inside the package name would give more than two fields, and the entry would be
    // skipped.
    String[] arrayOfString = paramString.split(",");
    if ((arrayOfString == null) || (arrayOfString.length != 2) || (TextUtils.isEmpty(arrayOfString[0])))
      return;
    try
    {
      long l = Long.parseLong(arrayOfString[1]);
      ExceptionRecord localExceptionRecord = new ExceptionRecord(arrayOfString[0], l);
      this.records.add(localExceptionRecord);
    }
    catch (NumberFormatException localNumberFormatException)
    {
      // malformed entries are skipped
    }
  }
}
