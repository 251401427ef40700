/*
 * Positive-button handler for a clean confirmation that carries one junk entry and its group and
 * child positions. In the pro path it builds a CacheManager request, fed by a single-use entry
 * source, whose callback posts results to the activity's handler, and runs it on a new thread.
 * Otherwise it stores the package name and positions on the activity and asks it to check the
 * package.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;

import com.alterel.functionfragment.JunkButtonStats;
import com.alterel.cache.CacheManager;
import com.drarivik.cleaner.bean.AppJunkInfo;

// 确认清理按钮点击事件
class CleanConfirmClickListener implements DialogInterface.OnClickListener {
	final int groupPos;
	final int childPos;
	final AppJunkInfo bean;
	final SpaceManagerActivity activity;

	CleanConfirmClickListener(SpaceManagerActivity activity, AppJunkInfo bean, int groupPos,
			int childPos) {
		this.activity = activity;
		this.bean = bean;
		this.groupPos = groupPos;
		this.childPos = childPos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.activity.proVersion) {
			final CacheManager request = new CacheManager();
			// Clears only the lowest flag bit and keeps every other bit.
			request.setFlags(request.getFlags() & 0xFFFFFFFE);
			request.setSource(new OnceBeanSupplier(this));
			request.setCallback(new CleanProgressCallback(this));
			new CleanRequestThread(this, request).start();
		} else {
			this.activity.pendingPackage = this.bean.getPackageName();
			this.activity.pendingArg1 = this.groupPos;
			this.activity.pendingArg2 = this.childPos;
			this.activity.checkPackageExists(this.bean.getPackageName());
		}
		// The click is reported on both paths.
		JunkButtonStats.reportButtonClick(false, JunkButtonStats.BUTTON_TYPE_7);
	}
}
