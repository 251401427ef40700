/*
 * Plain public fields with no checks; lookups by binary search rely on ids staying sorted.
 */
package com.alterel.cleancloud.core.falseproc;

/**
 * A filter list as the cloud sends it: data version, flags, the type it belongs to and the
 * sorted ids (null when there are none or they are not needed).
 */
public class FilterSet {
	public int version;
	public int flags;
	public int type;
	public int[] ids;
}
