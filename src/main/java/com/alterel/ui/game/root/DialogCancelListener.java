/*
 * Cancel handler for the apply-root dialog that takes no action, so cancelling requests no root.
 */
package com.alterel.ui.game.root;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {
	final RootHelperDialog owner;
	DialogCancelListener(RootHelperDialog owner) {
		super();
		this.owner = owner;
	}

	public void onCancel(DialogInterface dialog) {
	}
}
