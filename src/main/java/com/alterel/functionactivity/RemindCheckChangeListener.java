/*
 * Mirrors the remind checkbox into the activity's reserved flag and the stored remind time.
 */
package com.alterel.functionactivity;

import android.widget.CompoundButton;

import com.alterel.prefs.AppSettings;

class RemindCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
  RemindCheckChangeListener(MonitorInstallRemainActivity activity)
  {
	activity_ = activity;  
  }
  
  final MonitorInstallRemainActivity activity_;
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Checking stores the current wall-clock millis; unchecking stores 0, so a nonzero time means
    // the box was last left checked.
    if (isChecked) {
      activity_.reserved = true;
      AppSettings as = AppSettings.getInstance(activity_);
      as.setRemindTime(System.currentTimeMillis());
    }
    else {
      activity_.reserved = false;
      AppSettings as = AppSettings.getInstance(activity_);
      as.setRemindTime(0L);
    }
  }
}
