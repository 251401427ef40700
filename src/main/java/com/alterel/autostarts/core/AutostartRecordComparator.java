/*
 * Orders autostart items for display by a list of criteria tried in turn. compareRecords walks the
 * priorities list in order and returns the first non-zero result, so earlier criteria dominate and
 * later ones only break ties. Each helper returns a negative value when the first item should come
 * first. sortRecords wraps Collections.sort, switching to the legacy merge sort first and ignoring
 * any exception the sort throws.
 */
package com.alterel.autostarts.core;

import android.text.TextUtils;

import com.conflit.check.CmDumpConfig;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class AutostartRecordComparator implements Comparator {

	/**
	 * Criteria in the order they are applied; it starts empty, and while it is empty
	 * compareRecords returns 0 for every pair.
	 */
	final List priorities;

	/**
	 * Does nothing for a null or empty list or a null comparator; the list is sorted in place.
	 */
	public static void sortRecords(final List records, final AutostartRecordComparator comparator) {
		if (records == null || records.isEmpty()) return;
		if (comparator == null) return;

		// use the legacy merge sort, which does not reject inconsistent comparisons
		try {
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		} catch (Exception e) {
		}

		try {
			Collections.sort(records, comparator);
		} catch (Exception e) {
		}
	}

	AutostartRecordComparator() {
		priorities = new ArrayList(Priority.values().length);
	}

	@Override
	public int compare(Object x, Object y) {
		return compareRecords((AutostartItem)x, (AutostartItem)y); 
	}

	private int compareNames(String name1, String name2) {
		// On a China build names are compared with the Chinese collator; otherwise the null locale
		// makes compareNamesWithLocale fall back to String.compareTo.
		Locale locale = CmDumpConfig.isCnBuild() ? Locale.CHINA : null;
		return compareNamesWithLocale(name1, name2, locale);
	}

	/**
	 * A missing run state counts as zero elapsed time, so such an item sorts after any item with a
	 * positive time.
	 */
	private int compareTimes(RunState state1, RunState state2) {
		long time1 = 0;
		long time2 = 0;

		if (state1 != null) time1 = state1.getElapsedTime();
		if (state2 != null) time2 = state2.getElapsedTime();

		return compareLongs(time1, time2);
	}

	/**
	 * Descending order: counts 5 and 3 give 3 - 5 = -2, so the item with 5 comes first.
	 */
	private int compareInts(int n1, int n2) {
		return n2 - n1;
	}

	private int compareLongs(long n1, long n2) {
		long temp = n2 - n1;
		return temp > 0L ? 1 : (temp < 0L ? -1 : 0);
	}

	/**
	 * Returns 1 when only the first flag is set, -1 when only the second is, and 0 when they
	 * match, so set flags sort later; callers swap the arguments to put set flags first.
	 */
	private int compareBooleans(boolean flag1, boolean flag2) {
		int n = 0;
		if ((flag1)) n = 1 + n;
		if ((flag2)) n = n - 1;
		return n;
	}

	private int compareNamesWithLocale(String s1, String s2, Locale locale){
		// An empty name on either side counts as a tie, leaving the decision to the next priority.
		if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) return 0;

		int result = 0;
		RuleBasedCollator collator = null;
		if (locale != null) {
			try {
				// If the instance is not a RuleBasedCollator the cast fails, collator stays null
				// and plain code-point order is used.
				collator = (RuleBasedCollator)Collator.getInstance(locale);
			} catch (Exception e) {
			}
		}

		if (collator == null) {
			result = s1.compareTo(s2);
		} else {
			result = collator.compare(s1, s2);
		}
		return result;
	}

	public int compareRecords(AutostartItem first, AutostartItem second){
		int result = 0;
		Iterator iterator = this.priorities.iterator();

		while(true) {
			if (!iterator.hasNext()) {
				break;
			}
			Priority priority = (Priority)iterator.next();
			switch (priority) {
			case APPNAME:{
				// APPNAME compares label, the same field the reports send as appname.
				result = this.compareNames(first.label, second.label);
				break;
			}
			case ACTIONCOUNT:{
				result = this.compareInts(first.getComponentCount(), second.getComponentCount());
				break;
			}
			case ENABLE_FIRST:{
				// Arguments are swapped, so an enabled first item gives -1 and sorts ahead.
				result = this.compareBooleans(second.isUserEnabled(), first.isUserEnabled());
				break;
			}
			case ENABLE_LATER:{
				result = this.compareBooleans(first.isUserEnabled(), second.isUserEnabled());
				break;
			}
			case WHITE_LIB_FIRST:{
				result = this.compareBooleans(second.isUserBlocked(), first.isUserBlocked());
				break;
			}
			case SIGN_LATER:{
				// Locked items sort after unlocked ones.
				result = this.compareBooleans(first.locked, second.locked);
				break;
			}
			case REPAIR_COUNT:{
				result = this.compareInts(first.getLevel(), second.getLevel());
				break;
			}
			case MEMORY_FIRST:{
				// The longer elapsed time sorts first.
				result = this.compareTimes(first.runState, second.runState);
				break;
			}
			default:{
				result = 0;
				break;
			}
			}
			if (result != 0) {
				break;
			}
		}

		return result;
	}

	public enum Priority {
		APPNAME,
		ACTIONCOUNT,
		ENABLE_FIRST,
		ENABLE_LATER,
		WHITE_LIB_FIRST,
		SIGN_LATER,
		REPAIR_COUNT,
		MEMORY_FIRST;
	}
}
