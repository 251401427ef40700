/*
 * Checkbox listener for one row of an ADD_WHITE adapter. It stores the new checked state in the
 * shared map under the row's key and forwards the item and state to the adapter's listener, if one
 * is set.
 */
package com.alterel.autostarts.ui;

import android.widget.CompoundButton;

import com.alterel.autostarts.core.AutostartItem;

import java.util.Map;

class WhiteChangeListener implements CompoundButton.OnCheckedChangeListener {

	final AutostartListAdapter adapter;
	final Map map;
	final String key;
	final AutostartItem item;

	WhiteChangeListener(AutostartListAdapter adapter, Map stateMap,
			String key, AutostartItem item) {
		this.adapter = adapter;
		map = stateMap;
		this.key = key;
		this.item = item;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (AutostartListAdapter.AdapterType.ADD_WHITE == adapter.type) {
			// The map keeps only the latest state per key, and toggles in other adapter types
			// change nothing.
			map.put(key, (isChecked ? Boolean.TRUE : Boolean.FALSE));
			if (null != adapter.listener) {
				adapter.listener.onItemToggled(item, isChecked);
			}
		}
	}
}
