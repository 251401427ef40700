/*
 * Finishes the install activity when the dialog is cancelled, leaving clickType as it was, unlike
 * the other cancel listener.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class InstallFinishCancelListener implements  DialogInterface.OnCancelListener
{
  InstallFinishCancelListener(MonitorInstallActivity activity)
  {
	activity_ = activity;  
  }
  
  final MonitorInstallActivity activity_;
  @Override
  public void onCancel(DialogInterface dialog) {
    activity_.finish();    
  }
}
