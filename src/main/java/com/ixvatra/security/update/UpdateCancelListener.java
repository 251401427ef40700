/*
 * Cancel handler of the update dialog: for a forced update (updateType 1) it dismisses the dialog
 * and exits the app, and in every case reports the action as click type 3.
 */
package com.ixvatra.security.update;

import android.content.DialogInterface;

import com.alterel.common.CommonUtils;

class UpdateCancelListener implements DialogInterface.OnCancelListener {
	final UpdateDialogHelper owner;
	final UpdateResult info;

	UpdateCancelListener(UpdateDialogHelper owner,UpdateResult info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (info.updateType == 1) {
			dialog.dismiss();
			CommonUtils.exitApp();
		}
		if (info.updateType == 1) {
			owner.reportDialogAction(true, (byte) 3, info.apkVersion);
		} else {
			owner.reportDialogAction(false, (byte) 3, info.apkVersion);
		}
	}
}
