/*
 * Click listener for a dialog button. On click it asks the APK activity to install the given
 * model, then dismisses the dialog and triggers the activity's stat reporter, in that order.
 */
package com.alterel.functionactivity;

import android.view.View;

import com.alterel.model.APKModel;
import com.alterel.ui.dialog.DialogBuilder;

class DetailDeleteClickListener implements View.OnClickListener {
	final AppAPKActivity activity;
	final DialogBuilder dialog;
	final APKModel model;

	DetailDeleteClickListener(AppAPKActivity activity, APKModel model, DialogBuilder dialog) {
		this.activity = activity;
		this.model = model;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.installApk(model);
		dialog.dismiss();
		activity.statReporter.report();
	}
}
