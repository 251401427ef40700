/*
 * Links the list adapter back to the activity: selection and data changes refresh the selected
 * size and redraw the list, removals and size changes are passed on, and posted work runs on the
 * UI thread.
 */
package com.alterel.functionactivity;

import android.app.Activity;

import com.alterel.ui.space.newitem.ItemListener;
import com.alterel.ui.space.newitem.JunkItemAdapter;
import com.alterel.ui.space.scan.SpaceScanManager;

//listAdapter的父回调
class SpaceItemCallback implements ItemListener {
	private final SpaceManagerActivity activity;

	SpaceItemCallback(SpaceManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public Activity getActivity() {
		return this.activity;
	}

	@Override
	public void onSelectionChanged() {
		// 每次选则会响应
		this.activity.refreshSelectedSize();
		// listAdapter may not be set yet, and then only the size refresh happens.
		if (this.activity.listAdapter != null) {
			this.activity.listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onChildRemoved(JunkItemAdapter adapter, int position) {
		activity.onItemSelected(adapter, position);
	}

	@Override
	public void post(Runnable r) {
		activity.runOnUiThread(r);
	}

	@Override
	public void onDataChanged() {
		onSelectionChanged();
		// Unlike a plain selection change, a data change also resets the scan time.
		SpaceScanManager.resetScanTime();
	}

	@Override
	public void onSizeChanged(long size) {
		// Every size change is passed with false as the second argument.
		activity.applyCleanedSize(size, false);
	}
}
