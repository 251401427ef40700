/*
 * Handles the positive button of the big-file detail dialog that BigFileSection.handleFileClick
 * builds, and opens a viewer for the entry the dialog describes. Cache and APK entries go to the
 * photo grid along with the group and child positions. Every other entry is wrapped in a
 * ViewFileEntry and opened through ActivityLauncher. Both launches need the owner's host, and
 * nothing opens when it is null.
 */
package com.alterel.ui.space.newitem;

import android.content.DialogInterface;

import com.alterel.functionactivity.SpaceManagerActivity;
import com.alterel.model.ViewFileEntry;
import com.alterel.photomanager.ui.PhotoGridActivity;
import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.AppJunkInfo;

/**
 * 大文件对话框的逻辑
 */
class BigFileDialogClickListener implements DialogInterface.OnClickListener {
	
	final BigFileSection owner;
	final AppJunkInfo item;
	final int position;
	final int extra;

	BigFileDialogClickListener(BigFileSection owner, AppJunkInfo item,
			int groupPosition, int childPosition) {
		super();
		this.owner = owner;
		this.item = item;
		this.position = groupPosition;
		this.extra = childPosition;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 缓存或APK项进入照片浏览界面，否则进入文件浏览界面
		if (item.isCacheCategory() || item.isApkCategory()) {
			if (owner.host != null) {
				PhotoGridActivity.start(owner.host.getActivity(),
						15, item,
						position, extra, owner.getViewType());
			}
		} else {
			// 打开文件管理器
			String appName = item.getAppName();
			long totalSize = item.getSize();
			String filePath = item.getFilePath();
			String tag;
			// Only paths containing the WhatsApp databases folder get a tag; every other path
			// passes a null tag to the file viewer.
			if (filePath != null && filePath.contains("WhatsApp/Databases")) {
				tag = "Whatsapp";
			} else {
				tag = null;
			}
			String action = SpaceManagerActivity.class.getName();
			ViewFileEntry fileEntry = new ViewFileEntry(tag, totalSize, appName,
					filePath, action);
			if (owner.host != null) {
				ActivityLauncher.openFileEntry(owner.host.getActivity(), fileEntry);
			}
		}
	}

}
