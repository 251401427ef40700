/*
 * Launches a VIEW intent for the stored path, with a MIME type chosen from the type of the
 * selected chooser row.
 */
package com.alterel.filemanager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alterel.common.CommonUtils;
import com.alterel.filemanager.ui.widget.OnTypeSelectedListener;

import java.io.File;

final class FileTypeChooserListener implements OnTypeSelectedListener {

	final Context context;

	final String path;

	FileTypeChooserListener(final Context context, final String path) {
		this.context = context;
		this.path = path;
	}

	@Override
	public void onTypeSelected(final int n) {
		String mimeType = null;
		switch (n) {
			default: {
				mimeType = "*/*";
				break;
			}
			case 0: {
				mimeType = "text/plain";
				break;
			}
			case 1: {
				mimeType = "audio/*";
				break;
			}
			case 2: {
				mimeType = "video/*";
				break;
			}
			case 3: {
				mimeType = "image/*";
				break;
			}
		}
		final Intent intent = new Intent();
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (!Activity.class.isInstance(this.context)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(new File(this.path)), mimeType);
		CommonUtils.startActivity(this.context, intent);
	}
}
