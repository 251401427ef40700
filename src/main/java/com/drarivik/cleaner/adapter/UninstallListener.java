/*
 * Callbacks an uninstall layout holds as its operListener; the click handlers here call getCount,
 * onTagSelected, onItemDismissed and onItemChecked.
 */
package com.drarivik.cleaner.adapter;

import com.drarivik.cleaner.bean.UninstallAppInfo;

public interface UninstallListener {

	public int getCount();
	
	public void onTagSelected(String viewId);
	
	public void onUninstallConfirmed(UninstallAppInfo appInfo, int position, int index);

	public void onItemDismissed(UninstallAppInfo appInfo, int position, int index);
	
	public void onItemChecked(UninstallAppInfo appInfo, int position, int index);

}
