/*
 * Gathers the leftover files of one package and tallies their sizes. scan queries the clean cloud
 * by package name and hands the result to scanWithResult, which resets the tallies, walks the
 * enabled items and keeps those that pass the type, risk, sharing and pattern filters. Each kept
 * path under external storage is measured into totalSize, cacheSize, fileCount, sizeByPath and
 * detailByPath. The sum and list methods read only detailByPath and split it by the primary flag
 * that collectResult sets.
 */
package com.alterel.ui.app.apk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanInfo;
import com.alterel.cleancloud.QueryResult;
import com.alterel.cleancloud.SearchSpec;
import com.alterel.cleancloud.core.util.ByteUtils;
import com.alterel.cleancloud.core.util.DigestUtils;
import com.alterel.common.NativeLibLoader;
import com.alterel.filter.FilterCache;
import com.alterel.func.cache.DiskCache;
import com.alterel.func.cache.InstalledPackageList;
import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.alterel.service.AppDataManager;
import com.alterel.ui.app.cache.AppPackageCache;
import com.alterel.util.CleanFileUtils;
import com.alterel.util.DigestUtil;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.update.UpdateFiles;
import com.alterel.junk.CleanCloudHolder;

import android.util.ArrayMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 描述某个包残留
 */
public class PackageResidue {
	/**
	 * 包名
	 */
	public String       packageName    = "";
	/**
	 * Digest-derived key of the package name, compared in isSharedWithOthers so the package's own
	 * key does not count as another owner.
	 */
	private long        packageId      = 0;
	
	/**
	 * 应用名称
	 */
	public String       appLabel       = "";

	/**
	 * 关联的文件列表
	 */
	public ArrayList    filePaths      = new ArrayList();

	/**
	 * 每个文件的大小记录
	 */
	public Map          sizeByPath     = new ArrayMap();

	public Map          detailByPath   = new ArrayMap();
	
	public boolean      active         = true;

	/**
	 * 关联的文件总大小
	 */
	public long         totalSize      = 0;

	public long         cacheSize      = 0;

	/**
	 * 文件数目
	 */
	public long         fileCount      = 0;
	
	/**
	 * 是细项残余
	 */
	public boolean      hasPrimary     = false;
	
	/**
	 * 是否是大项残余
	 */
	public boolean      hasSecondary   = false;

	Context             context        = null;
	
	private boolean     includeNonCache = true;

	private String      storageRoot    = null;	
	
	/**
	 * True from the start, so addDalvikEntries returns its input unchanged unless something in the
	 * package clears this field.
	 */
	boolean             skipScan       = true;
	
	/**
	 * When true, addPath still records the path but adds nothing to the size totals, sizeByPath or
	 * detailByPath.
	 */
	boolean             skipSizes      = false;
	
	public static boolean DEBUG = BaseStatsReporter.DEBUG;

	public PackageResidue(String name, Context context) {
		this.packageName = name;
		this.packageId = DigestUtils.toLong(ByteUtils.toBytes(DigestUtil.digest(name)));
		this.context = context;

		String appname = AppDataManager.getInstance().getInstallAppName(name);
		this.appLabel = (TextUtils.isEmpty(appname)) ? getAppName(name) : appname;

		storageRoot = Environment.getExternalStorageDirectory().toString();
	}

	public static String getAppName(String pkg) {
		UninstallAppInfo app = DiskCache.getInstance().getAppInfo(pkg);
		return (app != null) ? app.getAppName() : pkg;
	}

	
	/**
	 * 是否包含非缓存部分
	 */
	public PackageResidue setIncludeNonCache(boolean flag) {
		includeNonCache = flag;
		return this;
	}
	
	private void reset() {
		totalSize = 0L;
		cacheSize = 0L;
		fileCount = 0L;
		filePaths.clear();
		sizeByPath.clear();
	}

	/**
	 * Only a search spec whose depth equals 3 is read; any other depth, or a missing or empty item
	 * list, leaves the tallies untouched.
	 */
	protected void collectResults(QueryResult result) {
		SearchSpec search = result.searchSpec;
		if (search == null || search.items == null) {
			return;
		}

		if (3 != search.depth) {
			return;
		}

		if (search.items == null || search.items.size() <= 0) {
			return;
		}

		Iterator itor = search.items.iterator();
		CleanInfo item = null;
		while (itor.hasNext()) {
			item = (CleanInfo) itor.next();
			// filter unchecked case
			if (!item.isEnabled) {
				continue;
			}
			
			if (DEBUG) {
				System.out.println(" -- " + item.description);
			}
			collectResult(item);
		}

	}

	/**
	 * A null result falls back to a fresh cloud query through scanDefault; otherwise the tallies
	 * are cleared first, so repeated calls never accumulate.
	 */
	public boolean scanWithResult(QueryResult result) {
		if (result == null)
			return scanDefault();

		reset();

		boolean findResult = false;

		// Dalvik entries are looked up before the native library check, so they can still be
		// merged when the library fails to load and the cloud items are skipped.
		List pathDalvik = findDalvikCacheEntries();
		if (!NativeLibLoader.loadLibrary(false)) {
			return addDalvikEntries(findResult, pathDalvik);
		}

		collectResults(result);
		// Success means a nonzero total or cache size; paths that exist but measure zero do not
		// count.
		findResult = totalSize > 0L || cacheSize > 0L;
		return (addDalvikEntries(findResult, pathDalvik));
	}

	/**
	 * Blocks until the database import allows access, then queries with a 7000 limit; a null
	 * answer returns false without touching scanWithResult.
	 */
	public boolean scan() {
		reset();

		// 等待数据库导入结束
		UpdateFiles.waitForDbControl();

		QueryResult result = CleanCloudHolder.getInstance().getCleanCloud().query(packageName, false, 7000L);
		if (result == null)
			return false;
		return scanWithResult(result);
	}

	public boolean scanDefault() {
		return scan();
	}

	/**
	 * The description is treated as a path relative to external storage; an empty path or a bare
	 * separator is ignored, as is any path that does not exist on disk.
	 */
	private void addPath(String path, boolean getMinsize) {
		if (TextUtils.isEmpty(path) || path.equals(File.separator))
			return;

		String fullPath = storageRoot + File.separator + path;
		File dir = new File(fullPath);
		if (dir.exists()) {
			filePaths.add(dir.getAbsolutePath());
			if (!skipSizes) {
				// The measured array carries total bytes, cache bytes and file count in slots 0, 1
				// and 2, matching how each is added below.
				long[] sizeList = { 0, 0, 0 };
				CleanFileUtils.measurePathNoFilter(dir.getAbsolutePath(), sizeList, null);
				totalSize += sizeList[0];
				cacheSize += sizeList[1];
				fileCount += sizeList[2];
				sizeByPath.put(dir.getAbsolutePath(), sizeList[0]);
				detailByPath.put(dir.getAbsolutePath(), new ResidueItem(this).setSizeBytes(sizeList[0]).setCacheBytes(sizeList[1]).setFileCount(sizeList[2]).setPrimary(getMinsize));
			}
		}
	}

	/**
	 * Without a connected root manager, or when nothing matches, this returns null rather than an
	 * empty list.
	 */
	private List findDalvikCacheEntries() {
		if (RootManager.getInstance().isConnected()) {
			ArrayList quickScanList = null;
			ArrayList dalivkCacheNameList = RootManager.getInstance().listDalvikCacheNames();
			if (!dalivkCacheNameList.isEmpty()) {
				Iterator iterator = dalivkCacheNameList.iterator();
				if (iterator != null) {
					ArrayList matches = new ArrayList();
					String cacheName = null;
					while (iterator.hasNext()) {
						cacheName = (String) iterator.next();
						if (cacheName != null) {
							
							if(containsPackageMarker(cacheName, packageName))
								matches.add("/data/dalvik-cache/" + cacheName);
						}
					}
					quickScanList = matches;
					if (matches.isEmpty()) {
						quickScanList = null;
					}
				}
			}
			return quickScanList;
		} else {
			return null;
		}
	}
	
	// cn.jingling.motu.photowonder@1-SuishouPai@t-app-classes.dex
	// cn.jingling.motu.photowonder@1@t-app-classes.dex
	private boolean containsPackageMarker(String fileName, String pkg) {
		if(TextUtils.isEmpty(fileName) || TextUtils.isEmpty(pkg))
			return false;
		
		int init = -1;
		 
		while(true) {
			// Each pass searches from one past the previous hit, so later occurrences are tried
			// when an earlier one lacks the markers.
			init += 1;
			int idx = fileName.indexOf(pkg, init);	
			if(idx < 0)
				return false;
			init = idx;
			
			if(idx > 0 && '@' == fileName.charAt(idx - 1) ) {
				char after = fileName.charAt(idx + pkg.length());
				if('-' == after || '@' == after)
					return true;
			}
		}
	}

	private boolean addDalvikEntries(boolean findResult, List dalvikCache) {
		// Any non-empty path adds its root-reported size to totalSize and to filePaths, but not to
		// detailByPath, so the per-kind sums leave it out.
		if (dalvikCache == null || dalvikCache.isEmpty() || skipScan)
			return findResult;
		Iterator iterator = dalvikCache.iterator();
		boolean result = findResult;
		String path = null;
		while (iterator.hasNext()) {
			path = (String) iterator.next();
			if (!TextUtils.isEmpty(path)) {
				totalSize += RootManager.getInstance().getDirSize(path);
				filePaths.add(path);
				result = true;
			}
		}
		return result;
	}

	/**
	 * 收集单项残余填充到package集合
	 */
	private void collectResult(CleanInfo item) {
		boolean isPrimary = false;
		if (!item.isEnabled)
			return;
		active = true;
		if (item.record == null || item.record.detail == null)
			return;
		// A cloud-supplied name replaces the label only when the label is empty or equals the
		// package name, ignoring case.
		if (item.record.detail.info != null) {
			if (TextUtils.isEmpty(appLabel) || appLabel.equalsIgnoreCase(packageName))
				appLabel = item.record.detail.info.name;
			if (TextUtils.isEmpty(appLabel))
				appLabel = packageName;

			// cleanType 1 marks a primary item and 2 a secondary one; any other type is dropped.
			// When info is null the type is not checked and isPrimary stays false.
			if (item.record.detail.cleanType != 1 && item.record.detail.cleanType != 2) {
				return;
			}
			isPrimary = (item.record.detail.cleanType == 1) ? true : false;
			if (isPrimary) {
				hasPrimary = true;
			} else {
				hasSecondary = true;
			}
			// With includeNonCache off, secondary items are counted in hasSecondary but not added
			// as paths.
			if (!includeNonCache() && !isPrimary) {
				return;
			}
		}

		int risk = item.record.detail.result;
		// Items whose result value appears in the filter cache under "cc_r" are dropped.
		if (FilterCache.getInstance().contains("cc_r", String.valueOf(risk))) {
			return;
		}
		if (isSharedWithOthers(packageId, item.record.detail.fileIds)) {
			return;
		}

		// An item is dropped when any of its path patterns matches another installed package, so
		// files that other apps may still use are kept.
		if (item.record.detail.pathPatterns != null && item.record.detail.pathPatterns.size() > 0) {
			boolean hasTask = false;
			Iterator itor = item.record.detail.pathPatterns.iterator();
			while (itor.hasNext()) {
				String regex = (String) itor.next();
				if (TextUtils.isEmpty(regex) || !hasMatchingPackage(regex, packageName)) {
					continue;
				}
				hasTask = true;
				break;
			}

			if (hasTask) {
				// 存在匹配的已安装包, 跳过该条目
				return;
			}
		}

		addPath(item.description, isPrimary);
	}

	/**
	 * curKey is not read; the field packageId is what is excluded. When the package cache holds no
	 * packages, any non-null list counts as shared, so collectResult drops the item.
	 */
	public boolean isSharedWithOthers(long curKey, Collection pkgs) {
		if (pkgs == null) {
			return false;
		} else {
			if (AppPackageCache.getInstance().hasPackages()) {
				Iterator iter = pkgs.iterator();
				long key = 0;
				while (iter.hasNext()) {
					key = (Long) iter.next();
					if (key != packageId && AppPackageCache.getInstance().contains(key)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}
	}

	/**
	 * 是否存在匹配这单正则的包名
	 */
	public boolean hasMatchingPackage(String pattern, String excludePackage) {
		// An invalid regex counts as no match instead of throwing.
		if (TextUtils.isEmpty(pattern)) {
			return false;
		}
		Pattern pat = null;
		try {
			pat = Pattern.compile(pattern);
		} catch (PatternSyntaxException e) {
			return false;
		}

		InstalledPackageList cache = InstalledPackageList.getInstance();
		List packageList = cache.getInstalledPackages();

		Iterator iter = packageList.iterator();
		PackageInfo pkg = null;
		Matcher m = null;

		while (iter.hasNext()) {
			pkg = (PackageInfo) iter.next();
			if (pat == null || pkg.packageName.equals(excludePackage)) {
				continue;
			}
			// matches() needs the whole package name to fit; for example, "com\\.foo\\..*" matches
			// "com.foo.bar" but not "xcom.foo.bar".
			m = pat.matcher(pkg.packageName);
			if (m == null || !m.matches()) {
				continue;
			}
			return true;
		}

		return false;
	}

	private boolean includeNonCache() {
		return includeNonCache;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[" + "\u6b8b\u7559" + "]").append("\n");
		sb.append(" - PKGNAME    : ").append(packageName).append("\n");
		sb.append(" - SIZE       : ").append(totalSize).append("\n");
		sb.append(" - FILE COUNT : ").append(fileCount).append("\n");

		Iterator iter = sizeByPath.keySet().iterator();
		String path = null;
		Long size = null;
		while (iter.hasNext()) {
			path = (String) iter.next();
			size = (Long) sizeByPath.get(path);
			sb.append(" - ").append(path + " = ").append(size).append("\n");
		}

		return sb.toString();
	}

	/**
	 * Counts files only for detailByPath entries whose primary flag equals major; dalvik entries
	 * have no detail and are never counted.
	 */
	public long countFiles(boolean major) {
		long result = 0L;
		for (Iterator it = detailByPath.entrySet().iterator(); it.hasNext();) {
			Entry entry = (Map.Entry) it.next();
			if (major == ((ResidueItem) entry.getValue()).primary) {
				result = result + ((ResidueItem) entry.getValue()).fileCount;
			}
		}
		return result;
	}

	public long sumCacheBytes(boolean major) {
		long cnt = 0L;
		for(Map.Entry entry : (Set<Entry>) detailByPath.entrySet()) {
			if(major == ((ResidueItem)entry.getValue()).primary)
				cnt += ((ResidueItem)entry.getValue()).cacheBytes;
		}
		return cnt;
	}
	
	public long sumSizes(boolean major) {
		long cnt = 0;
		for(Entry entry : (Set<Entry>) detailByPath.entrySet()) {
			if(major == ((ResidueItem)entry.getValue()).primary)
				cnt += ((ResidueItem)entry.getValue()).sizeBytes;
		}
		return cnt;
	}
	
	public ArrayList listPaths(boolean major) {
		ArrayList result = new ArrayList();
		for(Entry entry : (Set<Entry>) detailByPath.entrySet()) {
			if(major == ((ResidueItem)entry.getValue()).primary)
				result.add(entry.getKey());
		}
		return result;
	}

 
	public static void clearDiskCache() {
		AppPackageCache.getInstance().clear();
	}
	
	/**
	 * Only primary entries go into the suggested size.
	 */
	public long getSuggestedSize() {
		return sumSizes(true);
	}
	
	/**
	 * Despite the name, only paths flagged primary are returned.
	 */
	public ArrayList listAllPaths() {
		return listPaths(true);
	}
}
