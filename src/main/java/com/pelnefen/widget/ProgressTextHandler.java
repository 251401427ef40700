/*
 * Handles refresh messages from KPDProgressDialog by writing the bar's current progress and max
 * into the count text using the dialog's format. It does nothing while the dialog's activity
 * reports it is finishing.
 */
package com.pelnefen.widget;

import android.os.Handler;
import android.os.Message;

import com.alterel.ui.app.cache.UiUtils;

class ProgressTextHandler extends Handler {
	final KPDProgressDialog dialog;
	ProgressTextHandler(KPDProgressDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (!UiUtils.isActivityFinishing(dialog.context)) {
		int progress = dialog.progressBar.getProgress();
		int max = dialog.progressBar.getMax();
		
		dialog.progressNumberView.setText(String.format(
				dialog.progressFormat, progress, max));
		}
	}
}
