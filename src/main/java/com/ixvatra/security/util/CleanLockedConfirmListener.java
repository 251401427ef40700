/*
 * Reports event 6, using the parent click listener's callback and positions, when the
 * confirmation's positive button is pressed; it does nothing if that callback is null.
 */
package com.ixvatra.security.util;

import android.content.DialogInterface;

class CleanLockedConfirmListener implements DialogInterface.OnClickListener{
	final CleanItemClickListener parent;

	CleanLockedConfirmListener(CleanItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if( parent.callback != null ){
			parent.callback.onEvent(6, parent.positionA, parent.positionB, null);
		}
	}
};
