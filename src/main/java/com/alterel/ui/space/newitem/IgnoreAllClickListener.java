/*
 * Confirm handler of the ignore-all dialog for an app row. It adds every child AppJunkInfo of the
 * JunkItem to the whitelist cache, removes the row from the adapter, refreshes the host and posts
 * an ignore toast.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

import com.alterel.func.process.ProcessModel;
import com.alterel.functionfragment.JunkItem;
import com.alterel.settings.WhiteListManager;
import com.drarivik.cleaner.bean.AppJunkInfo;

import java.util.List;

class IgnoreAllClickListener implements View.OnClickListener {
	final JunkItemAdapter adapter;
	final JunkItem junkItem;
	final int position;
	final String name;

	IgnoreAllClickListener(JunkItemAdapter adapter, JunkItem junkItem,
			int position, String name) {
		this.adapter = adapter;
		this.junkItem = junkItem;
		this.position = position;
		this.name = name;
	}

	@Override
	public void onClick(View view) {
		List<AppJunkInfo> apps = this.junkItem.getChildren();
		// With no children, nothing is whitelisted and the row stays in the list.
		if ((apps == null) || (apps.isEmpty()))
			return;

		// One ProcessModel is reused for all children and passed to addCacheItem once per child.
		// Each key is the package name, a colon and the file path, for example "a.b:/cache".
		ProcessModel model = new ProcessModel();
		for (AppJunkInfo app : apps) {
			model.setLabel(app.getAppName());
			model.setPackageName(app.getPackageName() + ":"
					 + app.getFilePath());
			WhiteListManager.addCacheItem(model);
		}

		// The row is removed whatever addCacheItem returned, using the position captured when the
		// dialog was built.
		adapter.removeItem(position);

		if (adapter.host != null) {
			adapter.host.onDataChanged();
			adapter.showIgnoreTip(name);
		}
	}
}
