/*
 * Position callback with the same removal flow as the swipe callback. Group -1 with child -1
 * removes checked entries, and child -1 removes one group. It then redraws, clears scanDone, and
 * posts 49 unless cleanRequested is set, or posts 104 when findFirstCheckedIndex returns -1.
 */
package com.alterel.functionactivity;

import com.alterel.ui.junk.OnPositionChangeListener;

class JunkCacheScanCallback implements OnPositionChangeListener {

	final JunkCacheDetailActivity activity;

	JunkCacheScanCallback(JunkCacheDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositionChanged(int groupPosition, int childPosition) {
		if (!activity.finishing) {
			boolean removeAll = childPosition == -1 && groupPosition == -1;
			if (removeAll) {
				activity.adapter.removeCheckedItems();
			} else if (childPosition == -1) {
				activity.adapter.removeItemAt(groupPosition);
			}

			activity.adapter.notifyDataSetChanged();
			activity.scanDone = false;

			int next = activity.findFirstCheckedIndex();
			if (next != -1) {
				if (!activity.cleanRequested) {
					activity.handler.sendMessage(activity.handler.obtainMessage(49,
							-1, -1));
				}
			} else {
				activity.handler.sendMessage(activity.handler.obtainMessage(104));
			}
		}
	}

}
