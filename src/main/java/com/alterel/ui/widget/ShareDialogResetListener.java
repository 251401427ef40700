/*
 * On dismissal, clears the PublicShareDialog's reference to its bitmap share dialog.
 */
package com.alterel.ui.widget;

import android.content.DialogInterface;

class ShareDialogResetListener implements DialogInterface.OnDismissListener {

	final PublicShareDialog dialog;
	
	ShareDialogResetListener(PublicShareDialog dlg) { this.dialog = dlg; }
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// this.dialog is the PublicShareDialog field. The parameter with the same name is the
		// dismissed DialogInterface.
		this.dialog.bitmapShareDialog = null;
	}

}
