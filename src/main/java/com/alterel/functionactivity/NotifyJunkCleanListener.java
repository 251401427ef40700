/*
 * Runs the clean when the user accepts the junk dialog, then adds the activity's size to the
 * traffic total.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.common.TrafficCounter;
import com.alterel.model.ScanConfig;
import com.alterel.prefs.AppSettings;

class NotifyJunkCleanListener implements DialogInterface.OnClickListener
{
  NotifyJunkCleanListener(NotifyJunkCleanActivity activity, ScanConfig model)
  {
	activity_ = activity;
	model_ = model;
  }
  
  final NotifyJunkCleanActivity activity_;
  final ScanConfig model_;
  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity_.dialogShown = true;
    AppSettings mgr = AppSettings.getInstance(activity_);
    // Accepting writes 1 as this package's notify count, whatever earlier skips raised it to.
    mgr.setJunkNotifyCount(activity_.pkgName, 1);

    // Level 1 marks acceptance; the skip button writes 2 into the same config.
    model_.level = 1;
    try {
      // Started in this order with false, then true; an Exception from the first call skips the
      // second, and the size below is still added.
      activity_.startCleanTask(activity_.fileList, false);
      activity_.startCleanTask(activity_.keptTopFileList, true);
    }
    catch(Exception e) {
    }
    catch(Throwable th) {
      throw th;
    }
    TrafficCounter.getInstance().addTotal(activity_.size);                    
  }
}
