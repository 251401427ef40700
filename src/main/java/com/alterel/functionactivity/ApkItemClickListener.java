/*
 * Click handler for an APK item dialog: it always dismisses the dialog first, then either asks for
 * a second confirmation or deletes at once.
 */
package com.alterel.functionactivity;

import android.view.View;

import com.alterel.model.APKModel;
import com.alterel.ui.dialog.DialogBuilder;

class ApkItemClickListener implements View.OnClickListener {
	private final int position;
	private final DialogBuilder dialog;
	private final APKModel model;
	private final AppAPKActivity activity;

	ApkItemClickListener(AppAPKActivity activity, DialogBuilder dialog, int position, APKModel model) {
		this.activity = activity;
		this.dialog = dialog;
		this.position = position;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// 二次确认
		if (position == 1 && !model.isBroken()) {
			activity.confirmDelete(position, model);
		} else {
			activity.onItemDeleted(position, model);
		}

	}
}
