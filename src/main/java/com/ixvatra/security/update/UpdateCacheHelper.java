/*
 * Chooses and checks a cache directory for update files and sends two storage reports. A stored
 * cache state moves from 0 (unchecked) to 1 (stopped) or 2 (use the stored path), and no code here
 * sets it back to 0. The reports are sent only while the stored lib-check report state is 1.
 */
package com.ixvatra.security.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.stat.KeyValueReport;
import com.alterel.prefs.AppSettings;
import com.alterel.util.DebugFlags;
import com.drarivik.cleaner.bean.SizePair;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.VersionMigration;

import java.io.File;

public class UpdateCacheHelper {

	/**
	 * Cache state: 0 = not checked yet, 1 = checking stopped, 2 = use the
	 * stored cache path.
	 */
	public static boolean prepareCacheDir(Context context, String dirName) {
		boolean res = false;
		long cacheState = AppSettings.getInstance(context).getCacheState();
		// The state is written as 1 before any test, so the external path is tried only on the
		// first call. Any failure, including the early return below, leaves it at 1, and later
		// calls return false.
		if (cacheState == 0L) {
			// try to choose better cache path
			AppSettings.getInstance(context)
					.setCacheState(1L);
			if (VersionMigration.isActive()) {
				ApplicationInfo appInfo = context.getApplicationInfo();
				// This flag is set when the app is installed on external storage; otherwise the
				// state stays 1.
				if ((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
					SizePair internalInfo = CommonUtils.getInternalStorageInfo();
					SizePair externalInfo = CommonUtils.getExternalStorageInfo();
					// The limits are 20971520 = 20 × 1024 × 1024 and 52428800 = 50 × 1024 × 1024
					// on each pair's second value, which is the value reported as free size below.
					// No switch is made while DebugFlags.enabled is set.
					if (internalInfo != null
							&& externalInfo != null
							&& internalInfo.second < 20971520
							&& externalInfo.second > 52428800
							&& !DebugFlags.enabled) {
						final File cache = MoSecurityApplication.getInstance()
								.getExternalCacheRoot();
						if (cache != null && cache.exists()) {
							final File dirFile = new File(cache, dirName);
							if (dirFile.exists()) {
								// A plain file with this name blocks the directory, so the method
								// gives up with the state left at 1.
								if (dirFile.isFile()) {
									return false;
								}
							} else {
								// The result of mkdirs is ignored; the isDirectory check below
								// decides.
								dirFile.mkdirs();
							}
							// The state becomes 2 only once the directory is confirmed, and its
							// absolute path is stored for later calls.
							if (dirFile.isDirectory()) {
								// best cache path available
								AppSettings.getInstance(context)
										.setCacheState(2L);
								AppSettings.getInstance(context).setCachePath(
										dirFile.getAbsolutePath());
								res = true;
							}
						}
					}
				}
			}
		} else if (cacheState == 1L) {
			// already stop checking
		} else if (cacheState == 2L) {
			// The stored directory is recreated if it was deleted; if it still is not a directory,
			// the state drops to 1 for good. A null path returns false but keeps state 2.
			String cachePath = AppSettings.getInstance(context).getCachePath();
			if (cachePath != null) {
				final File dirFile = new File(cachePath);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				if (dirFile.exists() && dirFile.isDirectory()) {
					res = true;
				} else {
					AppSettings.getInstance(context).setCacheState(
							1L);
				}
			}
		}
		return res;
	}

	/**
	 * Sizes are divided by 1024 for KB, e.g. 2147483648 bytes becomes 2097152. Nothing is sent if
	 * the storage info is null.
	 */
	public static void reportLibCheckRemoval(Context context) {
		long reportState = AppSettings.getInstance(context).getLibCheckReportState();
		if (reportState == 1L) {
			// report total and free disk size in KB
			KeyValueReport report = new KeyValueReport("cm_libcheck_removal");
			SizePair pair = CommonUtils.getInternalStorageInfo();
			if (pair != null) {
				report.setLong("dall", pair.first / 1024);
				report.setLong("dleft", pair.second / 1024);
				report.setInt("sdk", Build.VERSION.SDK_INT);
				report.report();
			}
		}
	}

	public static void reportSdCardUnmounted(Context context, int scanType) {
		long reportState = AppSettings.getInstance(context).getLibCheckReportState();
		if (reportState == 1L) {
			// Any state other than MEDIA_MOUNTED, read-only included, counts as not mounted.
			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				// report that external storage is not mounted
				KeyValueReport report = new KeyValueReport("cm_libcheck_sd");
				report.setInt("sdk", Build.VERSION.SDK_INT);
				report.setInt("scantype", scanType);
				report.report();
			}
		}
	}
}
