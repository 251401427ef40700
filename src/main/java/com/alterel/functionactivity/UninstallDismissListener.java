/*
 * Ends the uninstall monitor through doFinish whenever the dialog is dismissed, whether by a
 * button, a cancel or code.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class UninstallDismissListener implements DialogInterface.OnDismissListener
{
  UninstallDismissListener(MonitorUninstallActivity activity)
  {
	activity_ = activity;  
  }
  
  final MonitorUninstallActivity activity_;
  @Override
  public void onDismiss(DialogInterface dialog) {
    activity_.doFinish();
  }
}
