/*
 * Dialog callback bound to one item and its list activity, where only a positive answer acts. It
 * stamps the item's two counts, reports it, and then removes it from list type 1 or whitelists it
 * from list type 2.
 */
package com.alterel.autostarts.ui;

import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.report.AutostartClickReport;

class AutostartItemAction implements DetailDialogListener {

	final AutostartListActivity activity;
	final AutostartItem item;

	AutostartItemAction(AutostartListActivity activity,
			AutostartItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onTipsClicked() {
	}

	@Override
	public void onPositive() {
		// Any other list type leaves the item untouched and sends no report.
		switch (activity.listType) {
		case 1:
			item.setSecondCount(5);
			item.setFirstCount(2);
			(new AutostartClickReport()).reportRecord(item);
			activity.onItemRemoved(item);
			break;

		case 2:
			item.setSecondCount(4);
			item.setFirstCount(2);
			(new AutostartClickReport()).reportRecord(item);
			activity.addToWhiteList(item);
			break;
		}
	}

	@Override
	public void onCancel() {
	}
}
