/*
 * Click handler that cleans one app's junk path: it dismisses the alert, may switch the button to
 * cleaning, and runs a PathCleanTask on a new thread with callbacks tied to this listener's entry
 * and positions.
 */
package com.alterel.functionactivity;

import android.view.View;

import com.alterel.functionfragment.JunkButtonStats;
import com.alterel.cache.PathCleanTask;
import com.drarivik.cleaner.bean.AppJunkInfo;

class SingleAppCleanClickListener implements View.OnClickListener {
	final int groupPos;
	final int childPos;
	final AppJunkInfo bean;
	final SpaceManagerActivity activity;

	SingleAppCleanClickListener(SpaceManagerActivity activity, AppJunkInfo bean,
			int groupPos, int childPos) {
		this.activity = activity;
		this.bean = bean;
		this.groupPos = groupPos;
		this.childPos = childPos;
	}

	@Override
	public void onClick(View view) {
		this.activity.dismissAlert();

		// The size is capped at Integer.MAX_VALUE, and only sizes above 1 byte show the cleaning
		// state; for example, a total of 0 or 1 leaves the button as it is.
		long l = this.bean.getTotalSize();
		if (l > 2147483647L)
			l = 2147483647L;

		if (l > 1L)
			this.activity.setButtonState(SpaceManagerActivity.BTN_STATE.CLEANING);

		PathCleanTask request = new PathCleanTask("singleAppCache");
		int i = request.getPriority();
		i = (i & 0xFFFFFFFE);
		if (this.bean.getDepth() == 0)
			i = (i & 0xFFFFFFF9);
		request.setCallback(new OnceStringSupplier(this));
		request.setCallback(new SingleAppCleanCallback(this));
		new SingleAppCleanThread(this, request).start();
		JunkButtonStats.reportButtonClick(false, JunkButtonStats.BUTTON_TYPE_7);
	}
}
