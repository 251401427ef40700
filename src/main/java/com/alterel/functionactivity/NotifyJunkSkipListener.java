/*
 * Handles the skip button: counts the skip for this package, records level 2 and closes the
 * activity.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.common.CommonUtils;
import com.alterel.model.ScanConfig;
import com.alterel.prefs.AppSettings;

class NotifyJunkSkipListener implements  DialogInterface.OnClickListener
{

  NotifyJunkSkipListener(NotifyJunkCleanActivity activity, ScanConfig model)
  {
	activity_ = activity;
	model_ = model;
  }

  final NotifyJunkCleanActivity activity_;
  final ScanConfig model_;
  @Override
  public void onClick(DialogInterface dialog, int which) {
    AppSettings mgr = AppSettings.getInstance(activity_);
    int cnt = mgr.getJunkNotifyCount(activity_.pkgName);
    // The stored count stops at 4: a count of 3 becomes 4, while 4 or more is left unchanged.
    if(cnt < 4) {
      mgr.setJunkNotifyCount(activity_.pkgName, cnt + 1);
    }

    model_.level = 2;
    activity_.finish();        
    CommonUtils.onActivityFinish(activity_);
  }
}
