/*
 * Keeps one shared, package-keyed collection of autostart items plus a controller reference, with
 * every public method synchronized on the instance. Items come in through addEntry or addEntries
 * and are read back in several forms: as lists filtered by flag bits, as package names or start
 * entries gathered by a visitor for one data type, or as counts in an AutostartStats. clear()
 * empties the map and drops the controller together.
 */
package com.alterel.autostarts.ui;

import android.text.TextUtils;

import com.alterel.autostarts.core.AutostartDefine.AUTOSTART_DATA_TYPE;
import com.alterel.autostarts.core.AutostartItem;
import com.alterel.autostarts.core.WhiteListManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AutostartManager {

	/**
	 * Keyed by packageName, so adding an item whose name is already present replaces the earlier
	 * one.
	 */
	private final Map entries;
	private WhiteListManager controller;

	/**
	 * Every call returns the same ManagerHolder.INSTANCE.
	 */
	public static AutostartManager getInstance() {
		return ManagerHolder.INSTANCE;
	}

	AutostartManager() {
		entries = new HashMap();
	}

	public synchronized void setController(WhiteListManager controller) {
		this.controller = controller;
	}

	public synchronized WhiteListManager getController() {
		return controller;
	}

	/**
	 * A null or empty list is ignored, and null items or items with an empty package name are
	 * skipped.
	 */
	public synchronized void addEntries(List list) {
		if (null != list && list.size() > 0) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				AutostartItem item = (AutostartItem) iterator.next();
				if (null != item && !TextUtils.isEmpty(item.packageName))
					entries.put(item.packageName, item);
			}
		}
	}

	public synchronized void addEntry(AutostartItem item) {
		if (null != item && !TextUtils.isEmpty(item.packageName))
			entries.put(item.packageName, item);
	}

	/**
	 * Returns null for flags outside 0 to 15, for an empty map, or when both bits of a pair are
	 * set, while 0 returns a copy of all entries. For example, flags 6 sets bits 2 and 4, so it
	 * keeps non-system items whose needsAttention() is true, and flags 10 keeps non-system items
	 * where it is false.
	 */
	public synchronized List getEntriesByFlags(int flags) {
		List list = null;
		if (0 <= flags && 15 >= flags && !entries.isEmpty()) {
			Collection collection = entries.values();
			if (0 == flags)
				list = new ArrayList(entries.values());
			else {
				// Bits 1 and 2 filter by the system flag, bits 4 and 8 by needsAttention();
				// setting both bits of a pair yields null.
				boolean isChecked = (flags & 1) != 0;
				boolean isUnchecked = (flags & 2) != 0;
				boolean isOutside = isChecked && isUnchecked;
				int filteringFlag = flags & ~3;
				boolean isInstall = (filteringFlag & 4) != 0;
				boolean isUninstall = (filteringFlag & 8) != 0;
				boolean isCondition = isInstall && isUninstall;
				if (!isOutside && !isCondition) {
					list = new ArrayList();
					Iterator iterator = collection.iterator();
					do {
						if (!iterator.hasNext())
							break;
						AutostartItem item = (AutostartItem) iterator.next();
						if ((!isChecked || item.system)
								&& (!isUnchecked || !item.system)) {
							// With neither bit 4 nor 8 set, needsAttention() is not consulted.
							if (!isInstall && !isUninstall) {
								list.add(item);
								continue;
							}
							boolean isFrequency = item.needsAttention();
							if ((!isInstall || isFrequency)
									&& (!isUninstall || !isFrequency))
								list.add(item);
						}
					} while (true);
				}
			}
		}
		return list;
	}

	public synchronized List getPackageNames(AUTOSTART_DATA_TYPE type,
			boolean isFilterMguard) {
		ArrayList list = new ArrayList();
		visitByType(type, new PackageNameCollector(this, isFilterMguard, list));
		return list;
	}

	public synchronized List getStartEntries(AUTOSTART_DATA_TYPE type) {
		ArrayList list = new ArrayList();
		visitByType(type, new StartEntryCollector(this, list));
		return list;
	}

	/**
	 * Tests each entry against the single condition for the given type and visits each match, so a
	 * type with no branch here visits nothing. The disabled types need a non-system, not
	 * user-enabled item without needsAttention(), the enable types need canRemove(), and the
	 * common and stubborn variants split these further on isFrequent().
	 */
	private void visitByType(AUTOSTART_DATA_TYPE type, ItemVisitor visitor) {
		if (null != visitor && null != entries) {
			Iterator iterator = entries.entrySet().iterator();
			do {
				if (!iterator.hasNext())
					break;
				java.util.Map.Entry entry = (java.util.Map.Entry) iterator
						.next();
				if (null != entry) {
					AutostartItem item = (AutostartItem) entry.getValue();
					if (null != item) {
						if (type == AUTOSTART_DATA_TYPE.type_user_app_can_disable
								&& item.canRemove())
							visitor.visit(item);
						else if (type == AUTOSTART_DATA_TYPE.type_user_app_disabled) {
							if (!item.isUserEnabled() && !item.system
									&& !item.needsAttention())
								visitor.visit(item);
						} else if (type == AUTOSTART_DATA_TYPE.type_user_app_common_enable) {
							if (item.canRemove() && !item.isFrequent())
								visitor.visit(item);
						} else if (type == AUTOSTART_DATA_TYPE.type_user_app_common_disable) {
							if (!item.isUserEnabled() && !item.system
									&& !item.needsAttention()
									&& !item.isFrequent())
								visitor.visit(item);
						} else if (type == AUTOSTART_DATA_TYPE.type_user_app_stubborn_enable) {
							if (item.canRemove() && item.isFrequent())
								visitor.visit(item);
						} else if (type == AUTOSTART_DATA_TYPE.type_user_app_stubborn_disable
								&& !item.isUserEnabled()
								&& !item.system
								&& !item.needsAttention()
								&& item.isFrequent())
							visitor.visit(item);
					}
				}
			} while (true);
		}
	}

	/**
	 * System items are skipped, and every other item lands in exactly one of canDisableCount,
	 * otherCount or disabledCount, tested in that order. Frequent items in the first and last
	 * groups also raise the matching stubborn count and add a positive level to totalFreqCount.
	 * For example, a removable frequent item of level 3 adds 1, 1 and 3 to canDisableCount,
	 * enabledStubbornCount and totalFreqCount.
	 */
	public synchronized AutostartStats getStats() {
		AutostartStats stats = new AutostartStats();
		if (null != entries) {
			Iterator iterator = entries.entrySet().iterator();
			do {
				if (!iterator.hasNext())
					break;
				java.util.Map.Entry entry = (java.util.Map.Entry) iterator
						.next();
				if (null != entry) {
					AutostartItem item = (AutostartItem) entry.getValue();
					if (null != item && !item.system) {
						if (item.canRemove()) {
							stats.canDisableCount++;
							if (item.isFrequent()) {
								stats.enabledStubbornCount++;
								if (item.getLevel() > 0)
									stats.totalFreqCount += item.getLevel();
							}
						} else if (item.isAutoStartAllowed())
							stats.otherCount++;
						else {
							stats.disabledCount++;
							if (item.isFrequent()) {
								stats.disabledStubbornCount++;
								if (item.getLevel() > 0)
									stats.totalFreqCount += item.getLevel();
							}
						}
					}
				}
			} while (true);
		}
		return stats;
	}

	public synchronized boolean isEmpty() {
		return entries.isEmpty();
	}

	/**
	 * Also drops the controller, so getController() returns null until setController is called
	 * again.
	 */
	public synchronized void clear() {
		entries.clear();
		controller = null;
	}
}
