/*
 * Ends the uninstall monitor through doFinish when the dialog is cancelled, the same exit the
 * dismiss listener uses.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class UninstallCancelListener implements DialogInterface.OnCancelListener
{
  UninstallCancelListener(MonitorUninstallActivity activity)
  {
	activity_ = activity;  
  }
  
  final MonitorUninstallActivity activity_;
  @Override
  public void onCancel(DialogInterface dialog) {
    activity_.doFinish();
  }
}
