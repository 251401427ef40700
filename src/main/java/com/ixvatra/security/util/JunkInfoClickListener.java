/*
 * Opens the junk info screen for the stored item through ActivityLauncher.openJunkInfo when the
 * view is clicked; MyAlertDialog sets it on the thumbnail strip of the media detail dialog.
 */
package com.ixvatra.security.util;

import android.content.Context;
import android.view.View;

import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.JunkInfoBase;

final class JunkInfoClickListener implements View.OnClickListener{
	final Context context;
	final JunkInfoBase info;

	JunkInfoClickListener(Context context, JunkInfoBase info) {
		this.context = context;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		ActivityLauncher.openJunkInfo(context, info, -1);
	}

};
