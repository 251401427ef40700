/*
 * Parses one stored "name,pss" token into an ExceptionRecord and appends it to the list it was
 * built with.
 */
package com.alterel.model;

import android.text.TextUtils;

import com.alterel.util.TokenCallback;

import java.util.List;

class RecordLineParser
  implements TokenCallback
{
  final ExceptionRecordStore store;
  final List records;

  RecordLineParser(ExceptionRecordStore store, List records)
  {
    this.store = store;
    this.records = records;
  }

  /**
   * Tokens that are empty, lack exactly two fields, or have an empty name are dropped. So "a,5"
   * adds a record, while "a,5,6" and "a,x" add nothing.
   */
  @Override
  public void onToken(String token)
  {
    if (TextUtils.isEmpty(token))
      return;
    String[] fields = token.split(",");
    if ((fields == null) || (fields.length != 2) || (TextUtils.isEmpty(fields[0])))
      return;
    try
    {
      long pss = Long.parseLong(fields[1]);
      this.records.add(new ExceptionRecord(fields[0], pss));
    }
    catch (NumberFormatException e)
    {
      // malformed entries are skipped
    }
  }
}
