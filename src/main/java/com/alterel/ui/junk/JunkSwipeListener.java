/*
 * Callbacks a swipeable list uses to report swaps, moves and resets of items, each addressed by
 * group and child position.
 */
package com.alterel.ui.junk;

public interface JunkSwipeListener {
	void onItemSwapped(int groupPos, int childPos);
	boolean canMoveItem(int groupPos, int childPos);
	void onItemMoved(int groupPos, int childPos);
	void onListReset();
}
