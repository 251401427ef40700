/*
 * Gives a dialog button that does nothing on click; the stored activity reference is not read by
 * the handler.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener
{
  NoOpClickListener(MonitorUninstallActivity activity)
  {
	activity_ = activity;  
  }
  
  final MonitorUninstallActivity activity_;
  @Override
  public void onClick(DialogInterface dialog, int which) {
    return;
  }
}
