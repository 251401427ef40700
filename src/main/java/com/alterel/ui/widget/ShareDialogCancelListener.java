/*
 * On dismissal, clears the share dialog reference and reports CANCEL to the result listener. If
 * shareResultCancelled is set, it skips the report and resets the flag for the next dismissal.
 */
package com.alterel.ui.widget;

import android.content.DialogInterface;

class ShareDialogCancelListener implements DialogInterface.OnDismissListener {
	
	final PublicShareDialog dialog;
	
	ShareDialogCancelListener(PublicShareDialog dlg) { this.dialog = dlg; }
	
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		dialog.shareDialog = null;
		if (!dialog.shareResultCancelled) {
			if (dialog.shareResultListener != null) {
				dialog.shareResultListener.onDismiss(PublicShareDialog.DialogDismissReason.CANCEL);
			}
		} else 
			dialog.shareResultCancelled = false;
	}

}
