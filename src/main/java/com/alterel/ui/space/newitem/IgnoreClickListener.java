package com.alterel.ui.space.newitem;

import android.view.View;

import com.alterel.func.process.ProcessModel;
import com.alterel.functionfragment.JunkItem;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.settings.WhiteListManager;
import com.drarivik.cleaner.bean.AppJunkInfo;

/**
 * Ignores one app cache entry by adding it to the cache whitelist and dropping its row.
 */
class IgnoreClickListener implements View.OnClickListener {
	final JunkItemAdapter adapter;
	final AppJunkInfo item;
	final JunkItem info;
	final int position;

	IgnoreClickListener(JunkItemAdapter adapter, AppJunkInfo appJunkInfo,
			JunkItem junkItem, int position) {
		this.adapter = adapter;
		this.item = appJunkInfo;
		this.info = junkItem;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		ProcessModel localProcessModel = new ProcessModel();
		localProcessModel.setLabel(item.getAppName());
		// Ranking 0 is stored by bare package name with killType 2000; any other ranking is stored
		// as "package:path", so each path gets its own whitelist entry.
		if (item.getRanking() == 0) {
			localProcessModel.setPackageName(item.getPackageName());
			localProcessModel.killType = 2000;
		} else {
			localProcessModel.setPackageName(item.getPackageName() + ":"
					+ item.getFilePath());
		}

		if ((info != null) && (5 == info.getVariant()))
			item.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);

		// The row is removed only when the whitelist add succeeds.
		if (!WhiteListManager.addCacheItem(localProcessModel))
			return;
		adapter.removeItem(position);
		if ((info != null) && (adapter.host != null)) {
			adapter.host.onDataChanged();
			adapter.showIgnoreTip(item.getName());
		}

	}
}
