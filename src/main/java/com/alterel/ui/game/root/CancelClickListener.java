/*
 * Negative-button handler for the apply-root dialog. It takes no action, so no root request is
 * made.
 */
package com.alterel.ui.game.root;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	final RootHelperDialog owner;
	CancelClickListener(RootHelperDialog owner) {
		super();
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
