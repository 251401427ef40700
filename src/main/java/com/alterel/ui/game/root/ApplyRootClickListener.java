/*
 * Dialog button handler that starts the root request on the owning RootHelperDialog, whichever
 * button index is passed.
 */
package com.alterel.ui.game.root;

import android.content.DialogInterface;

class ApplyRootClickListener implements android.content.DialogInterface.OnClickListener {
	final RootHelperDialog owner;
	ApplyRootClickListener(RootHelperDialog owner) {
		super();
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.requestRoot();
	}
}
