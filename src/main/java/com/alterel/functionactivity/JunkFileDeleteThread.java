/*
 * Deletes junk paths on a background thread and reports to the activity's handler: message 2 once
 * per list entry, then message 3 when all entries are done.
 */
package com.alterel.functionactivity;

import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.scan.CleanupByteCounter;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class JunkFileDeleteThread extends Thread
{
  JunkFileDeleteThread(NotifyJunkCleanActivity activity, List cleanFiles, boolean permanent)
  {
	activity_ = activity;  
	paths_ = cleanFiles;
	permanent_ = permanent;
  }
  
  final NotifyJunkCleanActivity activity_;
  final List paths_;
  final boolean permanent_;
  @Override
  public void run() {
    final CleanupByteCounter stats = new CleanupByteCounter();
    Iterator<String> iter = paths_.iterator();
    while (iter.hasNext()) {
      String path = iter.next();
      if (!TextUtils.isEmpty(path)) {
        if(path.equals(File.separator)) {
          // progress is reported for every entry, skipped ones included
          activity_.handler.sendEmptyMessage(2);
          continue;
        }
        File file = new File(path);
        if(file != null && file.exists()) {

          // The permanent flag picks deleteFileForce over deleteFile; both add to the same
          // counter.
          if (this.permanent_) {
            CommonUtils.deleteFileForce(file, stats);
          }
          else {

            CommonUtils.deleteFile(file, stats);
          }
        }
      }
      // Reached for empty paths, missing files and deleted ones alike, so entries such as an empty
      // string, a missing file and a real file give three 2 messages.
      activity_.handler.sendEmptyMessage(2);
    }
    // The counter is committed before message 3 is sent, so the finish message always follows the
    // commit.
    stats.commitBytes();
    activity_.handler.sendEmptyMessage(3);
  }
}
