/*
 * Handles the deny button: unless the activity is already finishing, records level 2 in the shared
 * scan config and ends the activity through doFinish, deleting nothing.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.model.ScanConfig;
import com.alterel.ui.app.cache.UiUtils;

class UninstallDenyListener implements  DialogInterface.OnClickListener
{
  UninstallDenyListener(MonitorUninstallActivity activity, ScanConfig model)
  {
   activity_ = activity;
   model_ = model;
  }
  
  final MonitorUninstallActivity activity_;
  final ScanConfig model_;
  @Override
  public void onClick(DialogInterface dialog, int which) {
    if( UiUtils.isActivityFinishing(activity_) ) {
      return;
    }
    model_.level = 2;
    activity_.doFinish();
  }
}
