/*
 * Keeps the given array reference and answers contains by binary search, so the array has to be
 * sorted ascending.
 */
package com.alterel.cleancloud.core.falseproc;

import java.util.Arrays;

/**
 * Filter ids, sorted, as KFalseDBHelper loads them.
 */
class ReferenceCountedSet implements FalseCacheEntry {
	private final int[] ids;

	ReferenceCountedSet(int[] sortedIds) {
		ids = sortedIds;
	}

	@Override
	public boolean contains(int id) {
		return Arrays.binarySearch(ids, id) >= 0;
	}
}
