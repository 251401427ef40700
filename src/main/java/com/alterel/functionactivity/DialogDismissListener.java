/*
 * Closes the dialog held by the given builder when the clicked view fires; the activity passed in
 * is stored but the click handler never reads it.
 */
package com.alterel.functionactivity;

import android.view.View;

import com.alterel.ui.dialog.DialogBuilder;

class DialogDismissListener implements  View.OnClickListener
{
  DialogDismissListener(AppAPKActivity activity, DialogBuilder dialog)
  {
	activity_ = activity;
	dialog_ = dialog;
  }
  
  final AppAPKActivity activity_;
  final DialogBuilder dialog_;
  @Override
  public void onClick(View v) {
    dialog_.dismiss();        
  }
}
