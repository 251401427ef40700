/*
 * Treats HOME pressed while the dialog is up like a cancel, setting clickType to 3 before
 * finishing.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class InstallBackKeyListener implements DialogInterface.OnKeyListener
{
  InstallBackKeyListener(MonitorInstallActivity activity)
  {
	activity_ = activity;  
  }
  
  final MonitorInstallActivity activity_;
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    boolean ret =false;
    // Other keys return false, so the dialog still handles back and the rest itself.
    if( keyCode==KeyEvent.KEYCODE_HOME ) {
      activity_.clickType = 3;
      activity_.finish();
      ret = true;
    }
    return ret;          
  }
}
