/*
 * Cancel listener that forwards a back-key or outside-touch cancel to the optional
 * ConfirmDialogListener as onDismissCancel.
 */
package com.alterel.security.scan.ui.dialog;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnCancelListener{
	final ConfirmDialog confirmDialog;
    final ConfirmDialogListener listener;
    
    CancelClickListener(final ConfirmDialog confirmDialog, final ConfirmDialogListener listener) {
    	this.confirmDialog = confirmDialog;
    	this.listener = listener;
    }

	@Override
	public void onCancel(DialogInterface dialogInterface) {
	    if (listener != null) {
	        listener.onDismissCancel();
	    }
	}
}
