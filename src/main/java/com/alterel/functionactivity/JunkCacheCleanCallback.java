/*
 * Swipe callback that removes entries from the detail list and moves cleaning to its next step.
 * Group -1 with child -1 removes every checked entry, and child -1 alone removes that one group.
 */
package com.alterel.functionactivity;

import com.alterel.ui.junk.JunkSwipeListener;

class JunkCacheCleanCallback implements JunkSwipeListener {

	final JunkCacheDetailActivity activity;

	JunkCacheCleanCallback(JunkCacheDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSwapped(int groupPosition, int childPosition) {
		if (!activity.finishing) {
			boolean removeAll = childPosition == -1 && groupPosition == -1;
			if (removeAll) {
				activity.adapter.removeCheckedItems();
			} else if (childPosition == -1) {
				activity.adapter.removeItemAt(groupPosition);
			}

			activity.adapter.notifyDataSetChanged();
			// Clearing scanDone lets the refresh task post again. Message 49 carries -1 positions
			// and is skipped while cleanRequested is set, and 104 is posted once
			// findFirstCheckedIndex returns -1.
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

	@Override
	public void onItemMoved(int groupPosition, int childPosition) {

	}

	@Override
	public boolean canMoveItem(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onListReset() {

	}
}
