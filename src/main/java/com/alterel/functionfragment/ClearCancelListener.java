/*
 * Stops the fragment engine's running scan when this dialog button is pressed. The button index is
 * ignored.
 */
package com.alterel.functionfragment;

import android.content.DialogInterface;

class ClearCancelListener implements DialogInterface.OnClickListener
{
	final JunkStandardFragment fragment;

	ClearCancelListener(JunkStandardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.junkEngine.stopScan();
	}
}
