/*
 * Membership test over one type's filter ids; ReferenceCountedSet implements it by binary search.
 */
package com.alterel.cleancloud.core.falseproc;

/**
 * The stored filter ids of one type.
 */
public interface FalseCacheEntry {
	boolean contains(int id);
}
