/*
 * Closes the leftover-app activity from the confirm button by finishing it and then calling
 * CommonUtils.onActivityFinish, leaving the listed files in place.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.common.CommonUtils;

class RemainConfirmClickListener implements DialogInterface.OnClickListener
{
  RemainConfirmClickListener(MonitorInstallRemainActivity activity)
  {
	activity_ = activity;  
  }
  
  final MonitorInstallRemainActivity activity_;
  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity_.finish();
    CommonUtils.onActivityFinish(activity_);
  }
}
