/*
 * Handles the confirm tap in an APK delete dialog. It closes the dialog, has the fragment delete
 * the file at the item's normalized path for the stored list position, and then records the button
 * click in the stats.
 */
package com.alterel.functionfragment;

import android.view.View;

import com.alterel.common.CommonUtils;
import com.alterel.model.APKModel;
import com.alterel.ui.dialog.DialogBuilder;

class ApkDeleteClickListener implements View.OnClickListener
{
	final JunkStandardFragment fragment;
	final DialogBuilder dialog;
	final APKModel apkModel;
	final int position;

	ApkDeleteClickListener(JunkStandardFragment fragment, DialogBuilder dialog, APKModel apkModel, int position) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.apkModel = apkModel;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		fragment.deleteApk(CommonUtils.normalizePath(apkModel.getPath()), position);
		JunkButtonStats.reportButtonClick(true, JunkButtonStats.BUTTON_TYPE_10);
	}
}
