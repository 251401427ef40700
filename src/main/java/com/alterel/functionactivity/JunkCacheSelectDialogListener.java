/*
 * Dialog button listener that marks entries as checked. Mode 0 checks every entry in the
 * activity's junk list, and any other mode checks only the target, and only when it is an
 * AppJunkInfo. Afterwards it refreshes the clean button and the list.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import java.util.List;

import com.drarivik.cleaner.bean.AppJunkInfo;

class JunkCacheSelectDialogListener implements DialogInterface.OnClickListener {

	final JunkCacheDetailActivity activity;
	final int mode;
	final Object target;

	JunkCacheSelectDialogListener(JunkCacheDetailActivity activity,
			int selectAllMode, Object data) {
		this.activity = activity;
		this.mode = selectAllMode;
		this.target = data;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (mode == 0) {
			for (AppJunkInfo info : (List<AppJunkInfo>) activity.junkList) {
				info.setCheck(true);
			}
		} else {
			if (target instanceof AppJunkInfo) {
				((AppJunkInfo) target).setCheck(true);
			}
		}
		activity.updateCleanButton();
		activity.adapter.notifyDataSetChanged();
	}

}
