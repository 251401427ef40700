/*
 * Sets clickType to 1 and hands the source path of the current install info to onAppMoved;
 * installInfo must be set beforehand.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class InstallRetryListener implements DialogInterface.OnClickListener
{
  InstallRetryListener(MonitorInstallActivity activity)
  {
	activity_ = activity;  
  }
  
  final MonitorInstallActivity activity_;
  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity_.clickType = 1;
    activity_.onAppMoved(activity_.installInfo.getSrcPath());
  }
}
