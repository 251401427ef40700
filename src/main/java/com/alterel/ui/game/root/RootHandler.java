/*
 * Handles root check results on the looper of the thread that created it. It dispatches codes
 * posted by RootRequestListener and requestRoot to the owner's listener and dialogs, and other
 * codes are ignored.
 */
package com.alterel.ui.game.root;

import android.os.Handler;
import android.os.Message;

import com.alterel.common.CommonLog;

class RootHandler extends Handler {
	final RootHelperDialog owner;
	RootHandler(RootHelperDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4: // timeout, handled like not granted
			owner.dismissWaitingDialog();
			CommonLog.logRoot("ApplyRoot Timeout");
		case 1: // not granted
			onRootDenied();
			break;
		case 2: // granted
			onRootGranted();
			break;
		}
	}

	private void onRootGranted() {
		owner.listener.onRootResult(true);
		// The popup is cleared only while the activity is not finishing.
		if(owner.mPopupWindow != null && !owner.isActivityFinishing()) {
			owner.mPopupWindow.dismiss();
			owner.mPopupWindow = null;
			owner.mWaitingShown = false;
		}
		owner.dismissWaitingDialog();
	}

	/**
	 * Unlike the granted path, this also opens the grant-failure dialog.
	 */
	private void onRootDenied() {
		owner.listener.onRootResult(false);
		if(owner.mPopupWindow != null && !owner.isActivityFinishing()) {
			owner.mPopupWindow.dismiss();
			owner.mPopupWindow = null;
			owner.mWaitingShown = false;
		}
		owner.dismissWaitingDialog();
		owner.showGrantFailDialog();
	}

}
