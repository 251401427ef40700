/*
 * On dismiss, calls reset on the shared scan config, the object in which the confirm and deny
 * buttons record levels 1 and 2.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.model.ScanConfig;

class UninstallDismissRecordListener implements DialogInterface.OnDismissListener
{
  UninstallDismissRecordListener(MonitorUninstallActivity activity, ScanConfig model)
  {
	activity_ = activity;
	model_ = model;
  }
  
  final MonitorUninstallActivity activity_;
  final ScanConfig model_;
  @Override
  public void onDismiss(DialogInterface dialog) {
    model_.reset();
  }
}
