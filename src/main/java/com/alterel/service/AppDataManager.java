/*
 * A process-wide singleton that answers app lookups from three sources: local databases reached
 * through SecondaryHandlerCache and TimerCache, a CleanCloud engine, and several SharedPreferences
 * files of the application. The database lookups run only while the static enabled flag is set.
 * That flag is refreshed from NativeLibLoader on every getInstance call, so callers get a current
 * value by fetching the instance before use. getPreinstallInfo ties the pieces together: it lists
 * installed package names, sends them to the cloud engine, and keeps the parsed results in
 * preinstallCache. The preference methods are separate key-value accessors; each opens its file
 * and hands edits to PrefsUtils.commitEditor.
 */
package com.alterel.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.CleanEngine;
import com.alterel.common.NativeLibLoader;
import com.alterel.dao.CleanConfig;
import com.alterel.filter.FilterCache;
import com.alterel.func.cache.InstalledPackageList;
import com.alterel.scan3.CloudQueryHelper;
import com.alterel.ui.app.data.PreinstallInfo;
import com.alterel.util.DbCursor;
import com.alterel.util.DigestUtil;
import com.alterel.util.LocalDatabase;
import com.alterel.util.PrefsUtils;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.drarivik.cleaner.cache.SecondaryHandlerCache;
import com.drarivik.cleaner.cache.TimerCache;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateFiles;
import util.collection.AppInfoMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AppDataManager {
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static AppDataManager instance = new AppDataManager();
	/**
	 * Static and shared by every caller, but only written in getInstance, so it is false until the
	 * first getInstance call.
	 */
	private static boolean enabled = false;
	private AppInfoMap preinstallCache = new AppInfoMap();
	private AppDataManager() {
	}
	public static AppDataManager getInstance() {
		// The library load is retried on every call and its result overwrites enabled, so one
		// failed load turns off the database lookups until a later call succeeds.
		enabled = NativeLibLoader.loadLibrary(false);
		return instance;
	}
	/**
	 * Returns null when disabled, when no database is available, or when the query does not yield
	 * exactly one row. Otherwise it returns a CleanConfig built from the level and desc columns;
	 * srsid is selected but not read.
	 */
	public CleanConfig querySystemAppInfo(String pkg) {
		if (!enabled) {
			return null;
		}
		CleanConfig cleanConfig = null;
		// The level threshold is concatenated as the constant 50, and only the package name goes
		// through a bound placeholder.
		String where = "select level,desc,srsid from systemapps where level>="
				+ 50 + " AND pkgname like ?";
		SecondaryHandlerCache timerCache = SecondaryHandlerCache.getInstance();
		DbCursor c = null;
		LocalDatabase db = null;
		// The database is borrowed from SecondaryHandlerCache and given back in the finally block
		// below, but only when a cursor was created.
		db = timerCache.getCache();
		if (db != null) {
			c = db.rawQuery(where);
			if (c != null) {
				try {
					// String.valueOf turns a null pkg into the literal text "null", so a null
					// argument queries for that text rather than failing.
					c.bindString(1, String.valueOf(pkg));
					// hasNextRow accepts only a count of exactly 1, so a pattern that matches two
					// rows gives null, just like no match.
					if (hasNextRow(c)) {
						String desc = c.getString(1);
						cleanConfig = new CleanConfig();
						cleanConfig.setLimit(c.getInt(0));
						cleanConfig.setLabel(desc);
					}
				} finally {
					// Deactivating and closing the cursor and releasing the database happen even
					// if reading a column throws.
					c.deactivate();
					c.close();
					timerCache.releaseCache(db);
				}
			} else {
				// When no cursor is created, the release goes through TimerCache instead of
				// SecondaryHandlerCache.
				TimerCache.getInstance().scheduleRelease();
			}
		}
		return cleanConfig;
	}
	/**
	 * Returns null for a null or empty input or when CleanCloud has no engine; otherwise it
	 * returns the engine's scanItems result for the given package names.
	 */
	public Collection queryCloudData(Collection pkgs) {
		Collection list = null;
		if (pkgs != null && pkgs.size() != 0) {
			CleanEngine queryEngine = CleanCloud.getEngine();
			if (queryEngine != null) {
				queryEngine.setConfig(CloudQueryHelper.getQueryConfig());
				// The config and the setEnabled(false) call are applied before scanItems so that
				// this scan uses them.
				queryEngine.setEnabled(false);
				list = queryEngine.scanItems(pkgs, true, null);
				// After the scan, the engine is handed to a CloudQueryThread that posts a reset of
				// the engine about 5000 ms later on the background handler.
				CloudQueryThread cloudQueryThread = new CloudQueryThread(this);
				cloudQueryThread.cloudQuery = queryEngine;
				cloudQueryThread.ensureStarted();
			}
		}
		return list;
	}
	
	/**
	 * Synchronized so that concurrent first calls do not both run the cloud query and fill the
	 * cache at the same time.
	 */
	public synchronized PreinstallInfo getPreinstallInfo(String key) {
		// The cache is filled only while it is empty. If the cloud query returns null or nothing
		// usable, the cache stays empty and the next call queries again.
		if (preinstallCache.isEmpty()) {
			Collection list = queryCloudData(getPackageNames(InstalledPackageList.getInstance().getInstalledPackages()));
			if (list != null) {
				preinstallCache.putAll(PreinstallInfo.fromPreInstallQueryData(list));
			}
		}
		return (PreinstallInfo) preinstallCache.get(key);
	}
	/**
	 * Never returns null: a null or empty input gives an empty list. Every element must be a
	 * PackageInfo, or the cast throws ClassCastException.
	 */
	public static List getPackageNames(List packages) {
		List names = new ArrayList();
		if (packages != null && !packages.isEmpty())
			for (Iterator iterator = packages.iterator(); iterator
					.hasNext();) {
				PackageInfo packageInfo = (PackageInfo) iterator
						.next();
				names.add(packageInfo.packageName);
			}
		return names;
	}
	/**
	 * True only for a non-null cursor with exactly one row; zero rows or several rows both give
	 * false.
	 */
	private static boolean hasNextRow(DbCursor c) {
		if (c != null && 1 == c.getCount()) {
			return true;
		}
		return false;
	}
	/**
	 * Returns null when disabled, when path is null or empty, when stripping the storage prefix
	 * leaves nothing, or when TimerCache supplies no database.
	 */
	public String getAdvFolderDesc(String path) {
		String advFolderDesc = null;
		if (enabled) {
			if (path == null || "".equals(path)) {
				return advFolderDesc;
			}
			// Lookups use the path relative to external storage. A path equal to the prefix
			// becomes "", which is rejected just below.
			path = stripStoragePrefix(path);
			if (path == null || "".equals(path)) {
				return advFolderDesc;
			}
			LocalDatabase database = TimerCache.getInstance().acquireCache();
			if (database == null) {
				return advFolderDesc;
			}
			try {
				advFolderDesc = queryAdvFolder(database, path);
			} finally {
				// Runs after queryAdvFolder returns or throws, so the database acquired above is
				// always scheduled for release.
				TimerCache.getInstance().scheduleRelease();
			}
		}
		return advFolderDesc;
	}
	/**
	 * Matches the digest of the relative path against stored path prefixes, longest first. It
	 * returns the desc column only for a single matching row whose _id is not listed in
	 * FilterCache under "advfolder".
	 */
	private static String queryAdvFolder(LocalDatabase database, String path) {
		if (database == null)
			return null;
		String digestedPath = DigestUtil.digest(path);
		// Each row whose path column is a prefix of the bound value matches, because the column is
		// compared as a LIKE pattern with '%' appended.
		DbCursor cursor = database.rawQuery("select _id,srsid,desc from advfolder where ?  like ( path || '%') order by length(path) desc ");
		if (cursor == null)
			return null;
		cursor.bindString(1, digestedPath);
		String desc = null;
		try {
			FilterCache filterCache;
			// The FilterCache check runs only after hasNextRow succeeds, since it reads column 0
			// of that row.
			if (hasNextRow(cursor)
					&& !(filterCache = FilterCache.getInstance()).contains(
							"advfolder", cursor.getString(0))) {
				desc = cursor.getString(2);
			}
		} finally {
			cursor.deactivate();
			cursor.close();
		}
		return desc;
	}
	/**
	 * Cuts away as many leading characters as the storage prefix is long, without checking that
	 * path starts with that prefix. For example, with an 8-character prefix "/sdcard/",
	 * "/sdcard/DCIM/x" becomes "DCIM/x". A path shorter than the prefix gives null.
	 */
	private static String stripStoragePrefix(String path) {
		File storageDir = Environment.getExternalStorageDirectory();
		// Uses the prefix with a trailing separator from UpdateFiles, so the part that is kept
		// does not begin with a separator.
		String prefix = UpdateFiles.ensureTrailingSeparator(storageDir.getPath());
		if (prefix == null)
			return null;
		int length = prefix.length();
		if ((length < 0) || (length > path.length()))
			return null;
		path = path.substring(length);
		return path;
	}

	/**
	 * Stores appName under the package name in the private "install_app_name" file, replacing any
	 * earlier value for that package.
	 */
	public void saveInstallAppName(String pkgName, String appName) {
		SharedPreferences.Editor editor = MoSecurityApplication
				.getInstance().getSharedPreferences("install_app_name", Context.MODE_PRIVATE)
				.edit();
		editor.putString(pkgName, appName);
		PrefsUtils.commitEditor(editor);
	}

	public void removeInstallAppName(String pkgName) {
		SharedPreferences.Editor editor = MoSecurityApplication
				.getInstance().getSharedPreferences("install_app_name", Context.MODE_PRIVATE)
				.edit();
		editor.remove(pkgName);
		PrefsUtils.commitEditor(editor);
	}

	/**
	 * Returns "" rather than null for a package that has no stored name.
	 */
	public String getInstallAppName(String pkgName) {
		SharedPreferences prefs = MoSecurityApplication
				.getInstance().getSharedPreferences("install_app_name", Context.MODE_PRIVATE);
		return prefs.getString(pkgName, "");
	}

	
    /**
     * Reads the ":1" key in "misc", which counts as true until setEnabledFlag(false) stores
     * otherwise.
     */
    public boolean isEnabledFlag() {
        return MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).getBoolean(":1", true);
    }

    /**
     * Reads the same ":1" key as isEnabledFlag, but the caller picks the value returned while the
     * key is absent.
     */
    public boolean getEnabledFlag(boolean defValue) {
        return MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).getBoolean(":1", defValue);
    }

    public void setEnabledFlag(boolean enabled) {
        SharedPreferences.Editor editor = MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).edit();
        editor.putBoolean(":1", enabled);
        PrefsUtils.commitEditor(editor);
    }

    /**
     * True until clearNewFlag has written false; nothing here sets it back to true.
     */
    public boolean isNewFlag() {
        return MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).getBoolean("new", true);
    }

    public void clearNewFlag() {
        SharedPreferences.Editor editor = MoSecurityApplication.getInstance().getSharedPreferences("misc", Context.MODE_PRIVATE).edit();
        editor.putBoolean("new", false);
        PrefsUtils.commitEditor(editor);
    }

	
	/**
	 * Returns true only on the first call for a given descriptor and writes false, so later calls
	 * return false. For example, consumeOneShotFlag("x") gives true once and then false.
	 */
	public static boolean consumeOneShotFlag(String descriptor) {
		SharedPreferences sp = MoSecurityApplication.getInstance()
				.getSharedPreferences("misc", Context.MODE_PRIVATE);
		// The key is built from ":ONESHOT-" plus the descriptor, so different descriptors have
		// independent flags in "misc".
		boolean ret = sp.getBoolean(":ONESHOT-" + descriptor, true);
		if (ret) {
			SharedPreferences.Editor ed = sp.edit();
			ed.putBoolean(":ONESHOT-" + descriptor, false);
			PrefsUtils.commitEditor(ed);
		}
		return ret;
	}
	public String getShortcutCreatedList() {
		SharedPreferences sp = MoSecurityApplication.getInstance()
				.getSharedPreferences("misc", Context.MODE_PRIVATE);
		return sp.getString("ShortcutCreatedList", "");
	}
	public void setShortcutCreatedList(String list) {
		SharedPreferences sp = MoSecurityApplication.getInstance()
				.getSharedPreferences("misc", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("ShortcutCreatedList", list);
		PrefsUtils.commitEditor(ed);
	}
	/**
	 * Writes five keys named by the package name plus a suffix into "tmp". Any exception, such as
	 * one from a null install date, is printed and skipped, and in that case nothing is committed.
	 */
	public void saveUninstallAppInfo(UninstallAppInfo info) {
		try {
			SharedPreferences.Editor editor = MoSecurityApplication.getInstance().getSharedPreferences("tmp", Context.MODE_PRIVATE).edit();
			// The "__version" key stores getType, and "__uninstall_from" stores getRank;
			// getUninstallFrom reads that second key back.
			editor.putInt(info.getPackageName() + "__version", info.getType());
			editor.putLong(info.getPackageName() + "__date", info.getInstallDate().getTime());
			editor.putLong(info.getPackageName() + "__size", info.getAppSize());
			editor.putString(info.getPackageName() + "__name", info.getAppName());
			editor.putInt(info.getPackageName() + "__uninstall_from", info.getRank());
			PrefsUtils.commitEditor(editor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Takes the package name as descriptor and returns 0 when no rank was saved for it.
	 */
	public int getUninstallFrom(String descriptor) {
		SharedPreferences sp = MoSecurityApplication.getInstance()
				.getSharedPreferences("tmp", Context.MODE_PRIVATE);
		return sp.getInt(descriptor + "__uninstall_from", 0);
	}
	public String getUninstallAppName(String pkgName, String defValue) {
		SharedPreferences sp = MoSecurityApplication.getInstance()
				.getSharedPreferences("tmp", Context.MODE_PRIVATE);
		return sp.getString(pkgName + "__name", defValue);
	}
	/**
	 * A package counts as ignored only if true is stored under its name; absent packages give
	 * false.
	 */
	public boolean isIgnoredSuggestUninstall(String pkgName) {
		return MoSecurityApplication.getInstance().getSharedPreferences(
				"ignore_suggest_uninstall", Context.MODE_PRIVATE).getBoolean(pkgName, false);
	}
}
