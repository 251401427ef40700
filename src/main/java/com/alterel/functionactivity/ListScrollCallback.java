/*
 * Connects the swipe helper's position callback to JunkItemListener. The group and child positions
 * are passed unchanged to onItemSwapped.
 */
package com.alterel.functionactivity;

import com.alterel.ui.junk.OnPositionChangeListener;

/**
 * The list's swipe helper calls this for a row it could not slide out because the row is off
 * screen: the row is then dropped at once, the same way as a row whose slide ended.
 */
class ListScrollCallback implements OnPositionChangeListener {
	private final JunkItemListener itemListener;

	ListScrollCallback(SpaceManagerActivity activity) {
		// Each callback builds its own JunkItemListener for the given activity.
		this.itemListener = new JunkItemListener(activity);
	}

	@Override
	public void onPositionChanged(int groupPosition, int childPosition) {
		itemListener.onItemSwapped(groupPosition, childPosition);
	}
}
