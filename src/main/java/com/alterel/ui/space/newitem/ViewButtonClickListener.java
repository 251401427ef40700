/*
 * Handles the View button of the info dialog opened by SoftwareFileAdapter.openFileEntry. Cache or
 * APK entries open the photo grid in mode 15 with the stored group and child positions. Any other
 * entry opens in the file viewer, tagged "Whatsapp" when its path contains WhatsApp/Databases and
 * untagged otherwise. Nothing opens without a host.
 */
package com.alterel.ui.space.newitem;

import android.content.DialogInterface;

import com.alterel.model.ViewFileEntry;
import com.alterel.photomanager.ui.PhotoGridActivity;
import com.alterel.util.ActivityLauncher;
import com.drarivik.cleaner.bean.AppJunkInfo;

class ViewButtonClickListener implements DialogInterface.OnClickListener {
	
	final SoftwareFileAdapter adapter;
	final AppJunkInfo appInfo;
	final int position;
	final int childPos;

	ViewButtonClickListener(SoftwareFileAdapter sfa, AppJunkInfo info, int position, int childPosition) { 
		this.adapter = sfa;
		this.appInfo = info;
		this.position = position;
		this.childPos = childPosition;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { 
		if (appInfo.isCacheCategory() || appInfo.isApkCategory()) {
			if (adapter.host != null)
				PhotoGridActivity.start(adapter.host.getActivity(), 15,
						appInfo, position, childPos, adapter.getViewType());
			return;
		}

		String fileName = appInfo.getAppName();
		long fileSize = appInfo.getSize();
		String filePath = appInfo.getFilePath();
		String tag = null;
		// A null path skips the tag check and opens with a null tag.
		if(filePath != null){
			if(filePath.contains("WhatsApp/Databases")){
				tag = "Whatsapp";
			}
		}
		ViewFileEntry entry = new ViewFileEntry(tag, fileSize, fileName, filePath, SoftwareFileAdapter.class.getName());
		if (adapter.host != null)
			ActivityLauncher.openFileEntry(adapter.host.getActivity(), entry);
	}
}
