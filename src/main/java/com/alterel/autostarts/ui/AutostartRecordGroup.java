/*
 * Holds one category of autostart records together with display state, such as whether it is
 * expanded (true by default) and a count field. addItems appends lists into a fixed ArrayList.
 * getComparator builds a sort order for the group's type on first use and caches it for later
 * calls.
 */
package com.alterel.autostarts.ui;

import com.alterel.autostarts.core.AutostartRecordComparator;
import com.alterel.autostarts.core.ComparatorBuilder;

import java.util.ArrayList;
import java.util.List;

final class AutostartRecordGroup {
	
	public final AutostartRecordGroup.Type type;
	public final List items;
	public boolean expanded;
	public int count;
	private AutostartRecordComparator comparator;
	
	/**
	 * The type is final and required; null throws IllegalArgumentException, and expanded starts as
	 * true.
	 */
	public AutostartRecordGroup(AutostartRecordGroup.Type type) {
        expanded = true;
        count = 0;
        if (null != type) {
			this.type = type;
			items = new ArrayList();
		} else {
			throw new IllegalArgumentException("Type can not be null");
		}
	}
	
	public boolean addItems(List items) {
		// A null or empty list adds nothing and returns false; duplicates are not filtered.
		return (null != items && !items.isEmpty()) ? this.items.addAll(items) : false; 
	}
	
	/**
	 * The cached comparator is returned on every later call, so the switch runs at most once per
	 * group that gets one.
	 */
	public AutostartRecordComparator getComparator() {
		if (null != comparator) {
			return comparator;
		}
		final ComparatorBuilder builder = new ComparatorBuilder();
		switch (type) {
		// Enabled entries sort by memory first, then the white-library flag, then action count,
		// and finally app name as the tiebreaker.
		case ENABLE:
			comparator = builder.addPriority(AutostartRecordComparator.Priority.MEMORY_FIRST)
					.addPriority(AutostartRecordComparator.Priority.WHITE_LIB_FIRST)
					.addPriority(AutostartRecordComparator.Priority.ACTIONCOUNT)
					.addPriority(AutostartRecordComparator.Priority.APPNAME)
					.build();
			break;
		case DISABLE:
			comparator = builder.addPriority(AutostartRecordComparator.Priority.WHITE_LIB_FIRST)
					.addPriority(AutostartRecordComparator.Priority.APPNAME)
					.build();
			break;
		case STUBBORN_AUTOSTART:
			comparator = builder.addPriority(AutostartRecordComparator.Priority.ENABLE_FIRST)
					.addPriority(AutostartRecordComparator.Priority.REPAIR_COUNT)
					.addPriority(AutostartRecordComparator.Priority.ACTIONCOUNT)
					.addPriority(AutostartRecordComparator.Priority.APPNAME)
					.build();
			break;
		// STUBBORN_TIPS has no case, so its comparator stays null, and each call re-enters the
		// switch and returns null again.
		default:
			break;
		}
		return comparator;
	}

	public enum Type {

		/**
		 * 只提醒的赖皮自启动。
		 */
		STUBBORN_TIPS,
	
		/**
		 * 赖皮自启动（顽固自启动）。
		 */
		STUBBORN_AUTOSTART,
	
		/**
		 * 允许的自启动
		 */
		ENABLE,
	
		/**
		 * 被禁用的自启动
		 */
		DISABLE
	}
}
