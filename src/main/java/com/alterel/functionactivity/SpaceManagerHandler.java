/*
 * Main-thread handler of the space manager screen that applies scan and clean results to the list
 * and the size totals. Most clean messages record their code in lastFrom, subtract the freed size,
 * refresh the selected size and update the size views. Messages 33, 34 and 35 also add the size to
 * deletedSize and the traffic counter, reset the button to CLEAN and queue message 39 on
 * scanHandler, which closes the matching swipe layouts.
 */
package com.alterel.functionactivity;

import android.os.Handler;
import android.os.Message;

import com.alterel.common.TrafficCounter;
import com.alterel.model.APKModel;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;

class SpaceManagerHandler extends Handler {
	final SpaceManagerActivity activity;

	SpaceManagerHandler(SpaceManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Unknown codes are ignored; codes 26, 28, 39 and 40 leave lastFrom unchanged.
		default:
			return;
		case 29:
			this.activity.lastFrom = 29;
			this.activity.onScanFinished();
			return;
		case 39:
			this.activity.listViewListener.closeMatchingLayouts(msg.arg1, msg.arg2);
			return;
		case 43:
			this.activity.lastFrom = 43;
			// obj must be a Long holding the freed bytes, because it is unboxed directly.
			long freedSize = ((Long) msg.obj).longValue();
			this.activity.listAdapter.notifyDataSetChanged();
			this.activity.subtractCleanedSize(freedSize);
			this.activity.refreshSelectedSize();
			this.activity.updateSizeViews();
			return;
		case 36:
			this.activity.lastFrom = 36;
			long apkSize = ((APKModel) msg.obj).getSize();
			// An arg2 of 1 skips the traffic and deletedSize totals but still subtracts the size
			// and resets the button.
			if (msg.arg2 != 1) {
				TrafficCounter.getInstance().addTotal(apkSize);
				activity.deletedSize += apkSize;
			}
			this.activity.subtractCleanedSize(apkSize);
			this.activity.setButtonState(SpaceManagerActivity.BTN_STATE.CLEAN);
			this.activity.refreshSelectedSize();
			this.activity.updateSizeViews();
			return;
		case 37:
			this.activity.lastFrom = 37;
			long removedSize;
			// An arg2 of -1 means a whole group, whose size is read from the adapter before
			// setGroupChecked; otherwise obj holds the child's size as a Long.
			if (msg.arg2 == -1) {
				removedSize = this.activity.listAdapter.getChildSize(msg.arg1);
				this.activity.listAdapter.setGroupChecked(msg.arg1);
			} else {
				removedSize = ((Long) msg.obj).longValue();
				this.activity.listAdapter.setChildChecked(
						msg.arg1, msg.arg2);
			}
			activity.listAdapter.notifyDataSetChanged();
			this.activity.subtractCleanedSize(removedSize);
			this.activity.refreshSelectedSize();
			this.activity.updateSizeViews();
			return;
		case 33:
			this.activity.lastFrom = 33;
			// Message 39 is queued with the same positions, so the row closes after this message
			// has been handled.
			this.activity.scanHandler.sendMessage(this.activity.scanHandler
					.obtainMessage(39, msg.arg1,
							msg.arg2));
			long size = ((AppJunkInfo) msg.obj).getSize();
			activity.deletedSize += size;
			TrafficCounter.getInstance().addTotal(size);
			this.activity.subtractCleanedSize(size);
			this.activity.setButtonState(SpaceManagerActivity.BTN_STATE.CLEAN);
			this.activity.refreshSelectedSize();
			this.activity.updateSizeViews();
			return;
		case 34:
			this.activity.lastFrom = 34;
			long junkSize = ((AppJunkInfo) msg.obj).getSize();
			activity.deletedSize += junkSize;
			TrafficCounter.getInstance().addTotal(junkSize);
			this.activity.subtractCleanedSize(junkSize);
			
			this.activity.refreshSelectedSize();
			this.activity.setButtonState(SpaceManagerActivity.BTN_STATE.CLEAN);
			// Here message 39 is sent only after the button and selected size have been updated.
			this.activity.scanHandler.sendMessage(this.activity.scanHandler
					.obtainMessage(39, msg.arg1,
							msg.arg2));
			this.activity.updateSizeViews();
			return;
		case 35:
			this.activity.lastFrom = 35;
			long fileSize = ((JunkFileInfo) msg.obj).getSize();
			activity.deletedSize += fileSize;
			TrafficCounter.getInstance().addTotal(fileSize);
			this.activity.subtractCleanedSize(fileSize);
			this.activity.refreshSelectedSize();
			this.activity.setButtonState(SpaceManagerActivity.BTN_STATE.CLEAN);
			this.activity.scanHandler.sendMessage(this.activity.scanHandler
					.obtainMessage(39, msg.arg1, -1));
			this.activity.updateSizeViews();
			return;
		case 40:
	
			// The group's state is saved on a separate thread while the size updates go on here.
			new AppStateSaveThread(this, msg.arg1).start();
			long groupSize = this.activity.listAdapter.getChildSize(msg.arg1);
			this.activity.listAdapter.notifyDataSetChanged();
			this.activity.subtractCleanedSize(groupSize);
			
			this.activity.refreshSelectedSize();
			this.activity.updateSizeViews();
			return;
			
		case 26:
			// The size views refresh only until the cancel button sets resumed.
			if (!this.activity.resumed) {
				this.activity.updateSizeViews();
			}
			return;
		case 28:
			this.activity.listView.expandGroup(msg.arg1);
			return;
		}
	}
}
