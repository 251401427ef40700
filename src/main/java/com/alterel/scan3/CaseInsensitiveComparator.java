/*
 * Orders String keys ignoring case, so TreeMap keys that differ only in case count as one;
 * non-String arguments throw ClassCastException.
 */
package com.alterel.scan3;

import java.util.Comparator;

class CaseInsensitiveComparator implements Comparator {

	@Override
	public int compare(Object obj, Object obj1) {
		return compareNames((String) obj, (String) obj1);
	}

	public int compareNames(String s, String s1) {
		return s.compareToIgnoreCase(s1);
	}
}
