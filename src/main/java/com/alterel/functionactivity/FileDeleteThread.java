/*
 * Deletes a list of paths as whole file trees on a background thread, then commits the byte
 * counter once the list is done.
 */
package com.alterel.functionactivity;

import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.scan.CleanupByteCounter;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class FileDeleteThread extends Thread
{
  FileDeleteThread(MonitorUninstallActivity activity, List files)
  {
	activity_ = activity;  
    paths_ = files;
  }
  
  @Override
  public void run() {
    // Holding the list's monitor keeps other code that locks the same list from changing it during
    // the walk.
    synchronized(paths_) {
      final CleanupByteCounter stats = new CleanupByteCounter();
      Iterator<String> iter = paths_.iterator();
      while (iter.hasNext()) {
        String path = iter.next();
        if (!TextUtils.isEmpty(path)) {
          // The bare separator path is skipped, so the root tree is never handed to the tree
          // delete.
          if(path.equals(File.separator)) {
            continue;
          }
          File file = new File(path);
          if(file != null && file.exists()) {

            CommonUtils.deleteFileTree(file, stats);
          }
        }
      }
      // The commit happens once, after every path, while the lock is still held.
      stats.commitBytes();
    }
  }
  
  final List paths_;
  final MonitorUninstallActivity activity_;
}
