/*
 * On cancel, sets clickType to 3, the same value the home-key listener uses, then finishes the
 * install activity.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class InstallCancelListener implements DialogInterface.OnCancelListener
{
  InstallCancelListener(MonitorInstallActivity activity)
  {
	activity_ = activity;  
  }
  
  final MonitorInstallActivity activity_;
  @Override
  public void onCancel(DialogInterface dialog) {
    activity_.clickType = 3;
    activity_.finish();
  }
}
