/*
 * Swallows the back key's press-down event in a dialog by returning true, so the dialog does not
 * act on it. Every other key event returns false and goes through normal handling.
 */
package com.alterel.functionfragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener
{
	final JunkStandardFragment fragment;

	BackKeyListener(JunkStandardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		} else {
			return false;
		}
	}
}
