/*
 * Dialog handler that opens the content behind a junk entry: cache and APK entries go to the photo
 * grid with 15 and the entry's positions, and all others open a file-view entry.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.model.ViewFileEntry;
import com.alterel.photomanager.ui.PhotoGridActivity;
import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.AppJunkInfo;

class ViewFileClickListener implements
		android.content.DialogInterface.OnClickListener {
	final int groupPos;
	final int childPos;
	final AppJunkInfo bean;
	final SpaceManagerActivity activity;

	ViewFileClickListener(SpaceManagerActivity activity, AppJunkInfo bean, int groupPos, int childPos) {
		this.activity = activity;
		this.bean = bean;
		this.groupPos = groupPos;
		this.childPos = childPos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.bean.isCacheCategory() || this.bean.isApkCategory()) {
			// 照片跳转
			PhotoGridActivity.start(this.activity.activity, 15, this.bean,
					this.groupPos, this.childPos);
		} else {
			// 文件跳转
			String title = this.bean.getAppName();
			long size = this.bean.getSize();
			String path = this.bean.getFilePath();
			// name stays null unless the path contains WhatsApp/Databases; for example, a path
			// under /sdcard/WhatsApp/Databases/ gets the name Whatsapp.
			String name = null;
			if (path.contains("WhatsApp/Databases"))
				name = "Whatsapp";
			// The entry bundles the name, size, app name as title, path and this screen's class
			// name, and is then opened from the activity's activity field.
			ViewFileEntry entry = new ViewFileEntry(name, size, title,
					path, SpaceManagerActivity.class.getName());
			ActivityLauncher.openFileEntry(this.activity.activity, entry);
		}

	}
}
