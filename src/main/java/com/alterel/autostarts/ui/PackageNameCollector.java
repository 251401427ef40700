/*
 * Visitor that appends each visited item's non-empty package name to the supplied list. When
 * skipProtected is set, names accepted by AutostartDefine.isMguardPackage are left out.
 */
package com.alterel.autostarts.ui;

import android.text.TextUtils;

import com.alterel.autostarts.core.AutostartDefine;
import com.alterel.autostarts.core.AutostartItem;

import java.util.List;

class PackageNameCollector implements ItemVisitor {

	final AutostartManager owner;
	final boolean skipProtected;
	final List names;

	PackageNameCollector(AutostartManager owner,
			boolean filterProt, List list) {
		this.owner = owner;
		skipProtected = filterProt;
		names = list;
	}

	@Override
	public void visit(AutostartItem item) {
		// Null items and empty names are never added.
		if (null != item && !TextUtils.isEmpty(item.packageName)
				&& (!skipProtected || !AutostartDefine.isMguardPackage(item.packageName)))
			names.add(item.packageName);
	}
}
