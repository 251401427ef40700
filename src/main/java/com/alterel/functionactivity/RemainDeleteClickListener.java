/*
 * Deletes the file of each listed leftover app, logs each deletion, then closes the activity.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;
import android.os.SystemClock;

import com.alterel.common.CommonUtils;
import com.alterel.util.OpLog;

import java.io.File;
import java.util.ListIterator;

class RemainDeleteClickListener implements DialogInterface.OnClickListener
{
  RemainDeleteClickListener(MonitorInstallRemainActivity activity)
  {
	activity_ = activity;  
  }
  
  final MonitorInstallRemainActivity activity_;
  @Override
  public void onClick(DialogInterface dialog, int which) {
    RemainAppInfo row = null;
    for ( ListIterator<RemainAppInfo> it = activity_.apkInfos.listIterator(); it.hasNext(); )
    { 
      row = it.next();
      File file = new File(row.filePath);
      // Rows whose file is already gone are neither deleted nor logged; the checked flag is not
      // read here.
      if (file != null && file.exists()) {
        CommonUtils.deleteFile(file, null);
        // Each entry reads uptime, id, package, name, size and path, e.g. "5000 :
        // 7:a.b:App:120)/x.apk".
        OpLog.log("DR_mon", String.valueOf(SystemClock.uptimeMillis()) + " : " + row.id + ":" + row.packageName + ":" + row.appName + ":" + row.size + ")" + row.filePath);
      }
    }
    // Set only after the loop, so the flag turns true once every row has been handled.
    activity_.dialogShown = true;
    activity_.finish();
    CommonUtils.onActivityFinish(activity_);
  }
}
