/*
 * Orders CpuProcessItems by rank, highest first.
 */
package com.alterel.ui.process;

import java.util.Comparator;

class ItemComparator implements Comparator {

	final CpuNormalListAdapter adapter;

	ItemComparator(CpuNormalListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareItems((CpuProcessItem) o1, (CpuProcessItem) o2);
	}

	/**
	 * Example: ranks 5 and 3 give a difference of 2, so -1 is returned and the rank 5 item comes
	 * first; equal ranks or a null item compare as 0.
	 */
	public int compareItems(CpuProcessItem item1, CpuProcessItem item2) {
		if (item1 == null || item2 == null) {
			return 0;
		}

		int diff = item1.rank - item2.rank;
		if (diff < 0) {
			return 1;
		} else if (diff > 0) {
			return -1;
		}
		return 0;
	}

}
