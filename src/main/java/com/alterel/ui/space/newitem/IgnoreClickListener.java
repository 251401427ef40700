/*
 * Confirm handler of the single-app ignore dialog. It builds a whitelist entry for one
 * AppJunkInfo, adds it to the whitelist cache, and on success removes the row at the captured
 * position, refreshes the host and posts an ignore toast.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

import com.alterel.func.process.ProcessModel;
import com.alterel.functionfragment.JunkItem;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.settings.WhiteListManager;
import com.drarivik.cleaner.bean.AppJunkInfo;

class IgnoreClickListener implements View.OnClickListener {
	final JunkItemAdapter adapter;
	final AppJunkInfo appInfo;
	final JunkItem junkItem;
	final int position;

	IgnoreClickListener(JunkItemAdapter adapter, AppJunkInfo appJunkInfo,
			JunkItem junkItem, int position) {
		this.adapter = adapter;
		this.appInfo = appJunkInfo;
		this.junkItem = junkItem;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		ProcessModel model = new ProcessModel();
		model.setLabel(appInfo.getAppName());
		// Ranking 0 whitelists the bare package name with killType 2000. Any other ranking uses a
		// package:filePath key, so only that one path is ignored.
		if (appInfo.getRanking() == 0) {
			model.setPackageName(appInfo.getPackageName());
			model.killType = 2000;
		} else {
			model.setPackageName(appInfo.getPackageName() + ":"
					+ appInfo.getFilePath());
		}

		// Rows of variant 5 are retagged as BIGFILE before the whitelist add.
		if ((junkItem != null) && (5 == junkItem.getVariant()))
			appInfo.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);

		// The row is removed only when the whitelist add succeeds.
		if (!WhiteListManager.addCacheItem(model))
			return;
		adapter.removeItem(position);
		// The host refresh and the toast need both a JunkItem and a host, although the row is
		// removed even when either is null.
		if ((junkItem != null) && (adapter.host != null)) {
			adapter.host.onDataChanged();
			adapter.showIgnoreTip(appInfo.getName());
		}

	}
}
