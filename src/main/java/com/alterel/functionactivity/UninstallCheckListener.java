/*
 * Copies the checkbox state into deleteDataDirs, which the confirm listener reads; the clicked
 * view must be a CheckBox or the cast throws.
 */
package com.alterel.functionactivity;

import android.view.View;
import android.widget.CheckBox;

class UninstallCheckListener implements View.OnClickListener
{
  UninstallCheckListener(MonitorUninstallActivity activity)
  {
	activity_ = activity;  
  }
  
  final MonitorUninstallActivity activity_;
  @Override
  public void onClick(View v) {
    activity_.deleteDataDirs = ((CheckBox) v).isChecked();
  }
}
