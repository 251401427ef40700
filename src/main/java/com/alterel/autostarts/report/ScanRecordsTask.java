/*
 * Turns raw scanned receiver entries into one scan row per package. A first pass groups entries by
 * package into ScanAppRecord objects, merging distinct receivers and actions. A second pass skips
 * incomplete groups and packages without a label or package info, then fills a fresh
 * AutostartScanReport from package metadata and sends it with app state 4. Rows go out in HashMap
 * order, not in input order.
 */
package com.alterel.autostarts.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alterel.autostarts.core.AutostartHelper;
import com.alterel.autostarts.data.AutostartEntry;
import com.alterel.common.CommonUtils;
import com.alterel.func.cache.LabelNameCache;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ScanRecordsTask implements Runnable {

	final List records;

	ScanRecordsTask(List list) {
		this.records = list;
	}

	@Override
	public void run() {
		// group the scanned receivers by package
		HashMap pkgRecords = new HashMap();
		Iterator iterator = records.iterator();
		while(true) {
			if (!iterator.hasNext()) {
				break;
			}
			AutostartEntry entry = (AutostartEntry) iterator.next();
			if (entry == null) {
				continue;
			}
			String pkgName = entry.getPackageName();
			String comName = entry.getReceiverName();
			Set action = entry.getParams();
			// Entries lacking a package, a receiver or any action are dropped before grouping.
			if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(comName) || action == null || action.size() <= 0) {
				continue;
			}
			ScanAppRecord record = (ScanAppRecord) pkgRecords.get(pkgName);
			if (record == null) {
				record = new ScanAppRecord();
				pkgRecords.put(pkgName, record);
			}

			// The lists are public fields, so they are re-created if something set them to null.
			if (record.receivers == null) {
				record.receivers = new ArrayList();
			}

			if (record.actions == null) {
				record.actions = new ArrayList();
			}

			// Actions merge without duplicates or empty strings; receiver R1 with {BOOT} and R2
			// with {BOOT, TIME_SET} in one package give actions [BOOT, TIME_SET] and receivers
			// [R1, R2], so actionnums is 2 and rcvnums is 2.
			Iterator actionIterator = action.iterator();
			while(actionIterator.hasNext()) {
				String act= (String) actionIterator.next();
				if (TextUtils.isEmpty(act) || record.actions.contains(act)) {
					continue;
				}
				record.actions.add(act);
			}

			if (!record.receivers.contains(comName)) {
				record.receivers.add(comName);
			}
			// Overwritten by each entry, so the last entry seen for a package wins.
			record.stub = entry.isSystemFlag();
			record.topPackageName = entry.getTag();
		}

		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		Iterator entries = pkgRecords.entrySet().iterator();
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			if (entry == null) {
				continue;
			}
			String pkgName = (String) entry.getKey();
			ScanAppRecord record = (ScanAppRecord) entry.getValue();

			if (TextUtils.isEmpty(pkgName)) continue;
			if (record == null) continue;
			if (!record.isComplete()) continue;
			// The label comes from the cache and version data from the package info; a package
			// missing either is skipped.
			String appName = LabelNameCache.getInstance().getAppLabel(pkgName, null);
			PackageInfo packageInfo = CommonUtils.getPackageInfo(context, pkgName);

			if (TextUtils.isEmpty(appName)) continue;

			if (packageInfo == null) continue;
			if (packageInfo.applicationInfo == null) continue;

			AutostartScanReport reporter = new AutostartScanReport();
			reporter.setAppName(appName);
			reporter.setPackageName(pkgName);
			reporter.setAppState(4);
			// FLAG_SYSTEM set gives 1, otherwise 2, the same codes ScanFlushTask sends for system
			// and other items.
			reporter.setAppAttr((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 ? 1 : 2);
			reporter.setAction(AutostartHelper.toBitmask(record.actions));
			// actionnums and rcvnums are the deduplicated counts from the first pass.
			reporter.setActionNums(record.actions.size());
			reporter.setRcvNums(record.receivers.size());
			reporter.setVerCode(packageInfo.versionCode);
			reporter.setVerName(packageInfo.versionName);
			reporter.setStub(record.stub);
			reporter.setTopPackageName(record.topPackageName);
			reporter.report();
		}
	}
}
