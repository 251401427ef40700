/*
 * Negative button of the update dialog: it dismisses the dialog, exits the app for a forced update
 * (updateType 1) and reports the click as type 2, with the forced flag taken from updateType.
 */
package com.ixvatra.security.update;

import android.content.DialogInterface;

import com.alterel.common.CommonUtils;

class QuitClickListener implements DialogInterface.OnClickListener {
	final UpdateDialogHelper owner;
	final UpdateResult info;


	QuitClickListener(UpdateDialogHelper owner,UpdateResult info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		if (info.updateType == 1)
			CommonUtils.exitApp();
		if (info.updateType == 1) {
			owner.reportDialogAction(true, (byte) 2, info.apkVersion);
		} else {
			owner.reportDialogAction(false, (byte) 2, info.apkVersion);
		}
	}
}
