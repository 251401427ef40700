/*
 * When the dialog is cancelled, finishes the leftover-app activity and then passes it to
 * CommonUtils.onActivityFinish, the same steps as the confirm button.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.common.CommonUtils;

class RemainCancelListener implements DialogInterface.OnCancelListener
{
  RemainCancelListener(MonitorInstallRemainActivity activity)
  {
	activity_ = activity;  
  }
  
  final MonitorInstallRemainActivity activity_;
  @Override
  public void onCancel(DialogInterface dialog) {
    activity_.finish();    
    CommonUtils.onActivityFinish(activity_);
  }
}
