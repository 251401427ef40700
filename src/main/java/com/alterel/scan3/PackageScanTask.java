/*
 * Narrows the parent uninstall scan with a filter that accepts only an exact package name match.
 */
package com.alterel.scan3;

import com.drarivik.cleaner.bean.UninstallAppInfo;

/**
 * The uninstall scan for one app only, for example one that was just installed: it reports the
 * app as message 5 (an ItemResult) when it is installed for the user, then 6.
 */
public class PackageScanTask extends AppUninstallScanTask {

	public PackageScanTask(final String packageName) {
		super(3, 2);
		setFilterType(4);
		setTaskName("PackageScanTask");
		setFilter(new UninstallFilter() {
			@Override
			public boolean accept(UninstallAppInfo item) {
				// packageName must not be null or this throws for every item; the comparison is
				// case-sensitive.
				return packageName.equals(item.getPackageName());
			}
		});
	}
}
