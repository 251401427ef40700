/*
 * Records clickType 2 for a button press and finishes the activity; the which argument is ignored,
 * so any button wired here acts alike.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class InstallCloseListener implements DialogInterface.OnClickListener
{
  InstallCloseListener(MonitorInstallActivity activity)
  {
	activity_ = activity;  
  }
  
  final MonitorInstallActivity activity_;
  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity_.clickType = 2;
    activity_.finish();
  }
}
