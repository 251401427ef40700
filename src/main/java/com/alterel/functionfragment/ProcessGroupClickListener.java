/*
 * Whitelists every child of a cache junk group in one tap. Each child is removed from the engine's
 * results and added to the cache whitelist under a package:path key. Cached junk results are reset
 * if any addition succeeded. Messages 17 and 18 are then posted with the group's selected count
 * and name. A missing or empty child list does nothing.
 */
package com.alterel.functionfragment;

import android.view.View;

import com.alterel.func.process.ProcessModel;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.settings.WhiteListManager;
import com.drarivik.cleaner.bean.AppJunkInfo;

import java.util.List;

class ProcessGroupClickListener implements View.OnClickListener
{
	final JunkStandardFragment fragment;
	final JunkItem group;
	final JunkGroupState groupInfo;
	final String groupName;

	ProcessGroupClickListener(JunkStandardFragment fragment, JunkItem group, JunkGroupState groupInfo, String groupName) {
		this.fragment = fragment;
		this.group = group;
		this.groupInfo = groupInfo;
		this.groupName = groupName;
	}

	@Override
	public void onClick(View v) {
		List<AppJunkInfo> childList = group.getChildren();
		if (childList == null || childList.isEmpty()) {
			return;
		}
		// One model is reused; each pass overwrites its label and package before adding it.
		ProcessModel model = new ProcessModel();
		AppJunkInfo childItem;
		boolean needReset = false;
		for (int i = 0; i < childList.size(); ++i) {
			childItem = childList.get(i);
			model.setLabel(childItem.getAppName());
			model.setPackageName(childItem.getPackageName() + ":" + childItem.getFilePath());
			fragment.junkEngine.removeItem(childItem);
			// addCacheItem is called before the OR so it runs for every child. With the operands
			// swapped, the first success would skip the remaining children.
			needReset = WhiteListManager.addCacheItem(model) || needReset;
		}
		if (needReset) {
			JunkManagerActivity.resetJunkCaches();
		}
		// Both messages are posted even when no child was accepted by the whitelist.
		fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(17,
				groupInfo.selectedCount, -1, 0));
		fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(18,
				2, 0, groupName));
	}
}
