/*
 * Click handler for one row's remove action that works only in a WHITE_LIST adapter. It revokes
 * the item's autostart, stamps and reports its counts, drops it from the adapter's records,
 * refreshes the view and tells the adapter's listener, if one is set.
 */
package com.alterel.autostarts.ui;

import android.view.View;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.report.AutostartClickReport;

class RemoveWhiteItemListener implements View.OnClickListener {

	final AutostartListAdapter adapter;
	final AutostartItem item;

	RemoveWhiteItemListener(AutostartListAdapter adapter,
			AutostartItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (AutostartListAdapter.AdapterType.WHITE_LIST == adapter.type) {
			item.revokeAutoStart();
			item.setSecondCount(5);
			item.setFirstCount(3);
			(new AutostartClickReport()).reportRecord(item);
			// The record is removed before notifyDataSetChanged so that the redraw no longer shows
			// it.
			adapter.records.remove(item);
			adapter.notifyDataSetChanged();
			if (null != adapter.listener)
				adapter.listener.onItemRemoved(item);
		}
	}
}
