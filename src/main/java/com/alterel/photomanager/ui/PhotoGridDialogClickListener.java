/*
 * Starts deletion of the grid's selected files when the dialog is clicked, whatever button value
 * is passed.
 */
package com.alterel.photomanager.ui;

import android.content.DialogInterface;

class PhotoGridDialogClickListener implements DialogInterface.OnClickListener {

  final PhotoGridActivity activity;

  PhotoGridDialogClickListener(PhotoGridActivity a) { 
    activity = a; 
  }

  public void onClick(DialogInterface dialog, int which) {
    activity.deleteSelectedFiles();
  }
}
