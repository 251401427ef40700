/*
 * Finishes the install activity on any button of the dialog, without touching clickType or any
 * other activity field.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class InstallFinishClickListener implements  DialogInterface.OnClickListener
{
  InstallFinishClickListener(MonitorInstallActivity activity)
  {
	activity_ = activity;  
  }
  
  final MonitorInstallActivity activity_;
  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity_.finish();    
  }
}
