/*
 * Dialog key listener that consumes the Back key's press event, so the dialog's own Back handling
 * never sees it; the release and all other keys return false.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;
import android.view.KeyEvent;

// 按下back键时
class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
	private final SpaceManagerActivity activity;

	BackKeyListener(SpaceManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN;
	}
}
