package com.alterel.functionactivity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class JunkCacheBackKeyListener implements DialogInterface.OnKeyListener {

	final JunkCacheDetailActivity activity;

	JunkCacheBackKeyListener(JunkCacheDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// swallow the back key so the dialog cannot be dismissed with it
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			return true;
		}

		// Other keys, and the back key's ACTION_UP, return false, so the dialog handles them as
		// usual.
		return false;

	}
}
