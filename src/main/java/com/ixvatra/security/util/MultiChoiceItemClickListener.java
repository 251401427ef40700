/*
 * Item click listener for multi-choice lists. It copies the clicked row's checked state into
 * checkedItems and passes it on to multiChoiceListener.
 */
package com.ixvatra.security.util;

import android.view.View;
import android.widget.AdapterView;

class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {
	final AlertParams params;
	final MyAlertController.RecycleListView listView;
	final MyAlertController alert;

	MultiChoiceItemClickListener(AlertParams params,
			MyAlertController.RecycleListView listView, MyAlertController alert) {
		this.params = params;
		this.listView = listView;
		this.alert = alert;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if (params.checkedItems != null) {
			params.checkedItems[position] = listView.isItemChecked(position);
		}
		// multiChoiceListener must be non-null; AlertParams installs this listener only when it
		// is.
		params.multiChoiceListener.onClick(alert.dialog, position, listView
				.isItemChecked(position));
	}
}
