/*
 * Dialog button handler that passes the chosen APK to ApkItemAdapter.installApk and then dismisses
 * the DialogBuilder dialog.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

import com.alterel.model.APKModel;
import com.alterel.ui.dialog.DialogBuilder;

class UninstallConfirmListener implements View.OnClickListener {
	final ApkItemAdapter adapter;
	final APKModel apk;
	final DialogBuilder dialog;

	UninstallConfirmListener(ApkItemAdapter adapter, APKModel apk,
			DialogBuilder dialog) {
		this.adapter = adapter;
		this.apk = apk;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The install call runs before the dismiss, so the dialog stays up while installApk
		// executes.
		this.adapter.installApk(apk);
		this.dialog.dismiss();
	}
}
