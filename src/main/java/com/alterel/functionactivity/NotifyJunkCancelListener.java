/*
 * On dialog cancel, finishes the junk-clean activity and then calls CommonUtils.onActivityFinish
 * with it, the same pair of steps the skip button uses.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.common.CommonUtils;

class NotifyJunkCancelListener implements DialogInterface.OnCancelListener
{
  NotifyJunkCancelListener(NotifyJunkCleanActivity activity)
  {
	activity_ = activity;  
  }
  
  final NotifyJunkCleanActivity activity_;
  @Override
  public void onCancel(DialogInterface dialog) {
    activity_.finish();        
    CommonUtils.onActivityFinish(activity_);
  }
}
