/*
 * Ranks check items by the 1-based position of their type in a list of type codes and skips types
 * absent from the map; subclasses replace the default list.
 */
package com.alterel.ui.game.checkstatus;

import android.util.SparseArray;

abstract class StatusOrder {
	protected int[] order = { 4, 1, 8, 16 };

	protected void setItemOrder(CheckItemInfo item, int index) {
		// Stores index minus one; for example, index 3 gives 2.
		item.sortOrder = index - 1;
	}

	protected void assignOrder(SparseArray map) {
		for (int i = 0; i < order.length; i++) {
			CheckItemInfo item = (CheckItemInfo) map.get(order[i]);
			if (null != item) {
				item.sortOrder = i + 1;
			}
		}
	}
}
