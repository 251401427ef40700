/*
 * Accumulates, for one package, the distinct receiver class names and actions found by a scan,
 * plus the last seen stub flag and top package name.
 */
package com.alterel.autostarts.report;

import java.util.ArrayList;
import java.util.List;

class ScanAppRecord {

	public List receivers = new ArrayList();
	public List actions = new ArrayList();

	public boolean stub;
	public String topPackageName;

	/**
	 * Only records with at least one receiver and at least one action are reported.
	 */
	public boolean isComplete() {
		if (this.receivers != null && this.receivers.size() > 0 && this.actions != null && this.actions.size() > 0) {
			return true;
		}
		return false;
	}

	ScanAppRecord() {
	}
}
