/*
 * Opens the multi-app uninstall screen from a dialog button, starting it from the application
 * context rather than the activity.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;
import android.content.Intent;

import com.alterel.common.CommonUtils;
import com.alterel.ui.app.UninstallMultiAppActivity;
import com.ixvatra.security.MoSecurityApplication;

class UninstallMultiAppListener implements DialogInterface.OnClickListener
{
  UninstallMultiAppListener(MonitorUninstallActivity activity, boolean multiApp)
  {
	activity_ = activity;  
	multiApp_ = multiApp;
  }
  
  final MonitorUninstallActivity activity_;
  final boolean multiApp_;
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The mode argument is 0 when built with multiApp true and 1 otherwise; the second argument is
    // null and the last is always 3.
    Intent intent =  UninstallMultiAppActivity.createIntent(
          MoSecurityApplication.getInstance().getApplicationContext(),
            null,
            multiApp_ ? 0 : 1,
            3);
    CommonUtils.startActivity(MoSecurityApplication.getInstance().getApplicationContext(), intent);
  }
}
