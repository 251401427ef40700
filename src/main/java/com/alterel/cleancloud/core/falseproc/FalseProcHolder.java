/*
 * One shared instance records the string form of every non-null file name passed to addAll,
 * ignoring duplicates. isEnabled is true once any name is held. Both methods are synchronized on
 * that instance, and nothing here clears the set.
 */
package com.alterel.cleancloud.core.falseproc;

import java.util.Collection;
import java.util.HashSet;

/**
 * Names of the data files that updates replaced during this run; the update scheduler counts
 * any as a reason to sync.
 */
public class FalseProcHolder {
	private static final FalseProcHolder instance = new FalseProcHolder();

	private final HashSet<String> updated = new HashSet<String>();

	public static FalseProcHolder getInstance() {
		return instance;
	}

	public synchronized void addAll(Collection files) {
		if (files == null) {
			return;
		}
		for (Object file : files) {
			if (file != null) {
				updated.add(file.toString());
			}
		}
	}

	public synchronized boolean isEnabled() {
		return !updated.isEmpty();
	}
}
