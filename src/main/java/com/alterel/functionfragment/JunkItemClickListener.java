/*
 * Whitelists one cache junk entry when it is tapped. It builds a process model naming the entry,
 * reports the entry's level and sub-level, and removes the entry from the engine's results. Only
 * if the whitelist accepts the model does it reset cached junk results and post messages 17 and 18
 * with the group's counts, the entry's size and the entry itself.
 */
package com.alterel.functionfragment;

import android.view.View;

import com.alterel.func.process.ProcessModel;
import com.alterel.functionactivity.JunkManagerActivity;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.settings.WhiteListManager;
import com.drarivik.cleaner.bean.AppJunkInfo;

class JunkItemClickListener implements View.OnClickListener
{
	final JunkStandardFragment fragment;
	final AppJunkInfo item;
	final JunkGroupState groupInfo;

	JunkItemClickListener(JunkStandardFragment fragment, AppJunkInfo item, JunkGroupState groupInfo) {
		this.fragment = fragment;
		this.item = item;
		this.groupInfo = groupInfo;
	}

	@Override
	public void onClick(View v) {
		ProcessModel model = new ProcessModel();
		model.setLabel(item.getAppName());
		// Ranking 0 whitelists the whole package with killType 2000. Otherwise the key joins
		// package and path, so "a.b" and "/x" give "a.b:/x" and no killType is set.
		if (item.getRanking() == 0) {
			model.setPackageName(item.getPackageName());
			model.killType = 2000;
		} else {
			model.setPackageName(item.getPackageName() + ":" + item.getFilePath());
		}
		KInfocReporter.getInstance().report("cm_wl_cache", "table=" + item.getLevel() + "&tid=" + item.getSubLevel());
		// The entry is removed from the engine even when addCacheItem returns false.
		fragment.junkEngine.removeItem(item);
		if (WhiteListManager.addCacheItem(model)) {
			JunkManagerActivity.resetJunkCaches();
			fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(17,
					groupInfo.selectedCount, groupInfo.totalCount, item.getSize()));
			fragment.uiHandler.sendMessage(fragment.uiHandler.obtainMessage(18,
					2, 0, item));
		}
	}
}
