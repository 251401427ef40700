/*
 * When the grant-failure dialog is dismissed, this tells the helper's listener and clears
 * mGrantDialogShowing so the dialog can be shown again.
 */
package com.alterel.ui.game.root;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnDismissListener {
	final RootHelperDialog owner;
	DialogDismissListener(RootHelperDialog owner) {
		super();
		this.owner = owner;
	}

	public void onDismiss(DialogInterface dialog) {
		owner.listener.onHelperDismissed();
		owner.mGrantDialogShowing = false;
	}
}
