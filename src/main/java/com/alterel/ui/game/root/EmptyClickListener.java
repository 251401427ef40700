/*
 * Positive-button handler for the grant-failure dialog that takes no action of its own.
 */
package com.alterel.ui.game.root;

import android.content.DialogInterface;

class EmptyClickListener implements android.content.DialogInterface.OnClickListener {
	final RootHelperDialog owner;
	EmptyClickListener(RootHelperDialog owner) {
		super();
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
