/*
 * Opens the captured file entry through ActivityLauncher.openFileEntry with the activity given at
 * construction. The same entry is opened again on every click.
 */
package com.alterel.eventstrategy;

import android.app.Activity;
import android.view.View;

import com.alterel.model.ViewFileEntry;
import com.alterel.util.ActivityLauncher;

/**
 * 描述：文件浏览器监听
 *
 */
public class OnClickListenerCallFileBrowser implements View.OnClickListener {
	private Activity activity;
	private ViewFileEntry entry;
	public OnClickListenerCallFileBrowser(Activity activity, ViewFileEntry entry){
		this.activity = activity;
		this.entry = entry;
	}
	@Override
	public void onClick(View v) {
		ActivityLauncher.openFileEntry(activity, entry);
	}

}
