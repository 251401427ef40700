/*
 * Negative-button handler: it calls onDeny on the optional listener, then dismisses the dialog.
 */
package com.alterel.security.scan.ui.dialog;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialog confirmDialog;
	final ConfirmDialogListener listener;

	NegativeClickListener(final ConfirmDialog confirmDialog, final ConfirmDialogListener listener) {
		this.confirmDialog = confirmDialog;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The callback runs before the dismiss, so the listener sees the dialog still open.
		if (listener != null) {
			listener.onDeny();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
