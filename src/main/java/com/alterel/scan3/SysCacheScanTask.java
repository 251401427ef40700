/*
 * Measures each given package's cache through getPackageSizeInfo, which is found by reflection,
 * and reports every package with cache to a ScanCallback and a SysCacheListener. setPackageManager
 * and setPackages must be called before scan. doScan gathers storage dirs and loads a digest
 * whitelist, descriptor rows and an ignore list from local databases. It then issues one
 * asynchronous request per package, optionally throttled by a semaphore, each answered by a
 * SysCacheStatsObserver. A shared counter is decremented by the observers and by doScan for
 * packages it never requested; when it reaches zero, notifyFinished reports completion under a
 * lock.
 */
package com.alterel.scan3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alterel.cleancloud.core.util.DigestUtils;
import com.alterel.common.CommonUtils;
import com.alterel.common.NativeLibLoader;
import com.alterel.common.StorageInfo;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.funcrecommend.SizeAccumulator;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junkcleandata.JunkProgressReporter;
import com.alterel.lite.R;
import com.alterel.settings.WhiteListManager;
import com.alterel.util.CleanFileUtils;
import com.alterel.util.DbCursor;
import com.alterel.util.DigestUtil;
import com.alterel.util.LocalDatabase;
import com.alterel.util.OpLog;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.cache.PrimaryHandlerCache;
import com.drarivik.cleaner.cache.SecondaryHandlerCache;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.update.UpdateFiles;
import util.collection.AppInfoMap;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

public class SysCacheScanTask extends BaseScanTask {
	
	/**
	 * Reused for each database doScan opens; each block hands it back to its owning cache and sets
	 * it to null before the next one opens.
	 */
	private LocalDatabase db = null;
	SysCacheListener listener = null;
	/**
	 * Package name to TaskDescriptor built from syscache rows. It is cleared at each scan and
	 * created only when the query returns a row. Observers read it on their own threads.
	 */
	HashMap syscacheInfoMap = null;
	private CancelSignal scanRequest = null;
	
	/**
	 * Storage roots whose Android/data/<package>/cache dirs buildSysCacheInfo measures; rebuilt on
	 * each doScan.
	 */
	List externalDirs = null;
	
	/**
	 * Guarded by lock so completion is reported a single time, though both the scanning thread and
	 * observer threads call notifyFinished.
	 */
	private boolean finished = false;
	private Object lock = new Object();
	
	private List packages = null;
	private PackageManager packageManager = null;
	
	/**
	 * Mask bits: 1 ends the scan when the whole category is whitelisted, 2 turns off request
	 * throttling, 4 skips the locked-path lookup, 8 loads app labels, 0x10 suppresses raw stats
	 * messages. The default -1 has every bit set until setScanMask is called.
	 */
	int flags = -1;
	
	/**
	 * Set when the category is whitelisted but bit 1 is clear; observers copy it onto each result
	 * through setIgnore.
	 */
	boolean ignored = false;

	private long startTime = 0;
	private JunkProgressReporter progressListener = null;
	/**
	 * Observers add each reported byte total here; notifyFinished commits it, passing false when
	 * the scan was cancelled.
	 */
	SizeAccumulator sizeTracker = new SizeAccumulator(0);

    Context context = null;
    /**
     * Package names in DigestUtil.digest form from the cachew table; a key here stops
     * buildSysCacheInfo from reporting that package's external cache.
     */
    private AppInfoMap cachedPackages = null;

	public SysCacheListener getListener() {
		return listener;
	}
	
	public void setScanMask(int flags) {
		this.flags = flags;
	}
	
	public int getScanMask() {
		return flags;
	}
	
	public void setMediaReport(JunkProgressReporter listener) {
		progressListener = listener;
	}

	public void reset() {
	}

	@Override
	public boolean scan(CancelSignal signal) {
	    // Starts progress timer 1 and records the start time that reportTime subtracts, then runs
	    // doScan on this thread; observers may still be reporting after it returns.
	    CommonUtils.tracePerformance("sys_cache_scan");
		if (null != progressListener) {
			progressListener.startTimer(1);
		}
		startTime = SystemClock.uptimeMillis();
		return doScan(signal);
	}

	@Override
	public String getName() {
		return "SysCacheScanTask";
	}

	public void setPackages(List packages) {
		this.packages = packages;
	}

	public void setPackageManager(PackageManager pm) {
		this.packageManager = pm;
	}

    /**
     * Internal cache bytes only; external cache is measured by buildSysCacheInfo and
     * getExternalCacheSize.
     */
    public static long getCacheSize(PackageStats stats){
        return stats.cacheSize;
    }
	
	/**
	 * Stops timer 1 and logs milliseconds since scan began; a start of 1000 and an end of 1450 log
	 * "SysCacheScanTask: 450".
	 */
	private void reportTime(CancelSignal signal) {
		if (null != progressListener) {
			progressListener.stopTimer(1);
		}
		long endTime = SystemClock.uptimeMillis();
		long cost = endTime - startTime;
		String time_stamp = Long.toString(cost);
		OpLog.c("TIME", this.getName() + ": " + time_stamp);
	}
	
	/**
	 * Returns false only when no PackageManager is set; every other path returns true, early
	 * finishes included. On the normal path, completion comes from notifyFinished, not from this
	 * return.
	 */
	private boolean doScan(CancelSignal cancelSignal) {
        // Local copy so every message below goes to one callback, even after notifyFinished sets
        // the field to null.
        ScanCallback callback = this.callback;

        if (null != callback) {
            // Sent before any check, so it precedes even the early finishes.
            callback.onMessage(6, 0, 0, null);
		}
		
		// Each early finish sends message 4 with a zero total and then message 1, and stops the
		// timer only when a callback exists; the listener is told regardless.
		if (packageManager == null) {
			if (null != callback) {
                callback.onMessage(4, 0, 0, null);
                callback.onMessage(1, 0, 0, null);
				reportTime(cancelSignal);
			}
			if (null != listener) {
				listener.onScanFinished(cancelSignal);
			}
			return false;
		}

		// With nothing to size, the scan finishes at once but still returns true.
		if (this.packages == null || this.packages.isEmpty()) {
            if (null != callback) {
                callback.onMessage(4, 0, 0, null);
                callback.onMessage(1, 0, 0, null);
				reportTime(cancelSignal);
			}
			if (null != listener) {
				listener.onScanFinished(cancelSignal);
			}
			return true;
		}

		// Runs once; the body leaves through a return or by falling out after the package loop.
		do {
			// get external storage dir
			String dir = Environment.getExternalStorageDirectory().toString();
			// On KitKat and later, StorageInfo supplies the dirs and the primary external dir is
			// appended after them; on older releases the primary dir is the only entry.
			externalDirs = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				StorageInfo adapter = new StorageInfo();
				externalDirs = adapter.getExternalStorageDirs();
			}
			if (!TextUtils.isEmpty(dir)) {
				if (externalDirs == null) {
					externalDirs = new ArrayList();
				}
				externalDirs.add(dir);
			}

			this.scanRequest = cancelSignal;
			context = MoSecurityApplication.getInstance().getApplicationContext();
            // Loaded before any request so that each observer's buildSysCacheInfo call sees it.
            loadCacheWhitelist();
			
			String categoryName = context.getString(R.string.system_cache);
		    // When the system cache category itself is whitelisted, mask bit 1 ends the scan at
		    // once, with message 1 carrying 2. Without that bit, the scan goes on and every result
		    // is flagged as ignored.
		    if (WhiteListManager.containsCacheItem(categoryName)) {
		    	if ((getScanMask() & 1) != 0) {
                    if (null != callback) {
                        callback.onMessage(4, 0, 0, null);
                        callback.onMessage(1, 2, 0, null);
						reportTime(cancelSignal);
					}
					if (null != listener) {
						listener.onScanFinished(cancelSignal);
					}
		    		return true;
		    	}
		    	ignored = true;
		    }
			
			Method method = null;
			try {
			    // Looked up with the (String, IPackageStatsObserver) signature; if the lookup
			    // fails, the scan finishes without sizing anything.
			    method = packageManager.getClass().getMethod(
						"getPackageSizeInfo", new Class[]{String.class,
								IPackageStatsObserver.class});
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			if (method == null) {
                if (null != callback) {
                    callback.onMessage(4, 0, 0, null);
                    callback.onMessage(1, 0, 0, null);
					reportTime(cancelSignal);
				}
				if (null != listener) {
					listener.onScanFinished(cancelSignal);
				}
				return true;
			}
			
			// Descriptor rows come from the SecondaryHandlerCache database, which is opened only
			// when the native library loads. ipscache is nulled whenever no database was obtained,
			// so it is not asked to release one.
			SecondaryHandlerCache ipscache = SecondaryHandlerCache.getInstance();
			if (NativeLibLoader.loadLibrary(false)) {
				db = ipscache.getCache();
				if (null != db) {
				} else {
					ipscache = null;
				}
			} else {
				db = null;
				ipscache = null;
			}
			
		    HashSet alMarked = null;
			// Starts at the full list size. It loses one count per observer callback and one in
			// the finally block for each package never requested.
			AtomicInteger atomicInteger = new AtomicInteger(packages.size());
			try {
				// Clearing first keeps rows from an earlier scan out of this one.
				if (syscacheInfoMap != null) {
					syscacheInfoMap.clear();
				}

		        if (null != db) {
					StringBuilder sql = new StringBuilder();
					sql.append(" SELECT ")
					.append("desc").append(", ")
					.append("alertinfo").append(", ")
					.append("srsid").append(", ")
					.append("type").append(", ")
					.append("pkgname")
					.append(" FROM ").append("syscache");

					String sql_syscacheinfo = sql.toString().trim();
					DbCursor dbc = db
							.prepare(sql_syscacheinfo);
					// moveToFirst and moveToNext return 1 while a row is present. Rows with an
					// empty pkgname are dropped, and for a repeated pkgname the later row replaces
					// the earlier.
					if (null != dbc && 1 == dbc.moveToFirst()) {
						if (null == syscacheInfoMap) {
							syscacheInfoMap = new HashMap();
						}
						TaskDescriptor obsolete = new TaskDescriptor(
								this);
						obsolete.desc = dbc.getString(0);
						obsolete.alertInfo = dbc.getString(1);
						obsolete.srsId = dbc.getInt(2);
						obsolete.type = dbc.getInt(3);
						String pkg_name = dbc.getString(4);
						if (!TextUtils.isEmpty(pkg_name)) {
							syscacheInfoMap.put(pkg_name, obsolete);
						}
						while (1 == dbc.moveToNext()) {
							obsolete = new TaskDescriptor(this);
							obsolete.desc = dbc.getString(0);
							obsolete.alertInfo = dbc.getString(1);
							obsolete.srsId = dbc.getInt(2);
							obsolete.type = dbc.getInt(3);

							pkg_name = dbc.getString(4);
							if (!TextUtils.isEmpty(pkg_name)) {
								syscacheInfoMap.put(pkg_name,
										obsolete);
							}
						}

						try {
							dbc.close();
						} catch (Exception e) {
							e.printStackTrace();
						} catch (java.lang.Error e) {
							e.printStackTrace();
						}
					}
				}

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			
			// Released before the next database opens, because both blocks share db.
			if (null != ipscache) {
				try {
					ipscache.releaseCache(db);
					db = null;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// The ignore list comes from the database at the path SysCacheDatabase passes to its
			// parent cache.
			SysCacheDatabase cachecache = new SysCacheDatabase(this);
			if (NativeLibLoader.loadLibrary(false)) {
				db = cachecache.getCache();
				if (null != db) {
				} else {
					cachecache = null;
				}
			} else {
				db = null;
				cachecache = null;
			}
			
			try {
				if (db != null) {
					StringBuilder sql = new StringBuilder();
					sql.append(" SELECT ").append("namemd5")
							.append(" FROM ")
							.append("ignorepkgs");
					
	                String sql_exe = sql.toString().trim();
					DbCursor dbc = db.prepare(sql_exe);
	                // Each namemd5 value is parsed as a decimal long. A row that does not parse
	                // stops the reading; values read before it are kept.
	                if (null != dbc && 1 == dbc.moveToFirst()) {
						if (null == alMarked)
							alMarked = new HashSet(500);

						try {
							alMarked.add(Long.valueOf(dbc.getString(0)));
							while (1 == dbc.moveToNext()) {
								alMarked.add(Long.valueOf(dbc.getString(0)));
                            }
						} catch (Exception e) {
							e.printStackTrace();
						}
                        try {
                            dbc.close();
                        } catch (Exception e) {
							e.printStackTrace();
                        } catch (java.lang.Error e) {
							e.printStackTrace();
                        }
                    }
                }
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
            }
			if (null != cachecache) {
                try {
                    cachecache.releaseCache(db);
					db = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
			}
			
            int scanedComponents = 0;
			try {
				// every package reports two progress steps: one for the request, one for its result
				if (null != callback) {
                    callback.onMessage(4, packages
							.size() * 2, 0, null);
				}

				// create a semaphore to control the max thread count
				Semaphore semaphore = null;
				// With bit 2 clear, at most calcThreadCount requests are outstanding, and acquire
				// blocks until an observer frees a slot.
				if ((getScanMask() & 2) == 0) {
					int max_count = calcThreadCount();
					semaphore = new Semaphore(max_count);
				}

				// Read once and handed to every observer as well.
				boolean bRootConnected = RootManager.getInstance().isConnected();
				LabelNameCache labelNameCache = LabelNameCache.getInstance();
				
				// The local name shadows the field but holds the same list; the finally block
				// below reads the field.
				List<PackageInfo> packages = SysCacheScanTask.this.packages;
				for (Iterator<PackageInfo> iterator = packages.iterator(); iterator
						.hasNext();) {
					PackageInfo pkgInfo = iterator.next();

					// Cancellation only stops new requests; requests already issued still report
					// through their observers.
					if (cancelSignal != null && cancelSignal.isCancelled()) {
						break;
                    }

					// The package name is lowercased, digested and folded to a long, then compared
					// with the parsed namemd5 values; a match skips the package before it takes a
					// permit.
					if (alMarked != null) {
						if (alMarked.contains(DigestUtils.toLong(DigestUtils.digest(
								DigestUtils.createDigest(),
								pkgInfo.applicationInfo.packageName
										.toLowerCase())))) {
							// this package is marked, ignore it
							continue;
						}
					}
					
					// Each permit is released in the observer's finally. A package skipped or not
					// requested after acquire gives its permit back in this loop.
					if (semaphore != null) {
						try {
							semaphore.acquire();
						} catch (InterruptedException e) {
						}
						// Checked again because acquire may have waited a long time.
						if (cancelSignal != null && cancelSignal.isCancelled()) {
							break;
						}
					}
					
					// Per-package whitelist entries apply only when root is connected; the permit
					// just taken is handed back.
					if (bRootConnected
							&& WhiteListManager.containsCacheItem(pkgInfo.packageName)) {
						if (semaphore != null) {
							semaphore.release();
						}
						continue;
					}

                    ApplicationInfo appInfo = pkgInfo.applicationInfo;
					String appName = appInfo.packageName;
					// With bit 8 set, the label comes from LabelNameCache, falling back to
					// loadLabel, with cancellation checked around the lookup; either way message 2
					// carries the package name, not the label.
					if ((flags & 8) != 0) {
						if (cancelSignal != null && cancelSignal.isCancelled()) {
							break;
                        }
						appName = labelNameCache.getAppLabel(appInfo.packageName, pkgInfo);
						if (appName == null)
							appName = appInfo.loadLabel(packageManager)
									.toString();
						if (cancelSignal != null && cancelSignal.isCancelled()) {
							break;
                        }
                        if (null != callback) {
                            callback.onMessage(2, 0,
									0, appInfo.packageName);
						}
					} else {
                        if (null != callback) {
                            callback.onMessage(2, 0,
									0, appInfo.packageName);
						}
					}
                    // call hidden API to get the cache size stats
					AppJunkInfo appJunkInfo = new AppJunkInfo(
							IJunkRequest.EM_JUNK_DATA_TYPE.SYSCACHE);
					appJunkInfo.setPackageInfo(pkgInfo);
                    if ((flags & 8) != 0) {
						appJunkInfo.setAppName(appName);
                    }
                    // From here on, the observer owns the permit and one count of atomicInteger.
                    IPackageStatsObserver listener = new SysCacheStatsObserver(this, appJunkInfo, cancelSignal, bRootConnected, semaphore, atomicInteger);
                    try {
                        // scanedComponents counts only calls that did not throw, since only those
                        // call back; a call that threw hands its permit back at once.
                        method.invoke(packageManager, appJunkInfo.getPackageName(), listener);
                        scanedComponents++;
                    } catch (IllegalArgumentException e) {
                        if (semaphore != null) semaphore.release();
                    } catch (IllegalAccessException e) {
                        if (semaphore != null) semaphore.release();
                    } catch (InvocationTargetException e) {
                        if (semaphore != null) semaphore.release();
                    }
                    // Sent even when the call threw; the observer sends the package's other
                    // progress step.
                    if (null != callback) {
                        callback.onMessage(5, 0, 0, null);
                    }
                }
			} finally {
				// decrease the counter
				for (int i = scanedComponents; i < packages.size(); ++i) {
					atomicInteger.decrementAndGet();
				}
                if (null != callback) {
                    // If every observer has already returned, the count reaches zero here and this
                    // thread sends completion; otherwise the last observer does.
                    if (atomicInteger.get() <= 0) {
                        notifyFinished(callback, cancelSignal);
                    }
				}
			}
		} while (false);

		return true;
	}

	/**
	 * Fills cachedPackages from the cachew table of the PrimaryHandlerCache database, skipping
	 * empty names and storing "1" for each. When the native library does not load it returns
	 * before clearing, so entries from an earlier scan stay. When no database is obtained the map
	 * is left cleared.
	 */
	private void loadCacheWhitelist() {
	    if (!NativeLibLoader.loadLibrary(false))
	        return;
        if (null != cachedPackages) {
            cachedPackages.clear();
        }
        PrimaryHandlerCache cache = PrimaryHandlerCache.getInstance();
        if (null != cache) {
            LocalDatabase db = null;
            DbCursor dbc = null;
            try {
                try {
                    db = cache.getCache();
                    if (null == db)
                        return;
                    StringBuilder sql = new StringBuilder();
                    sql.append(" SELECT ").append("pkgname")
                            .append(" FROM ")
                            .append("cachew");
                    String sql_statement = sql.toString().trim();
                    dbc = db.prepare(sql_statement);
                    if (null != dbc) {
                        if (1 == dbc.moveToFirst()) {
                            if (null == cachedPackages) {
                                cachedPackages = new AppInfoMap();
                            }
                            if (!TextUtils.isEmpty(dbc.getString(0))) {
                                cachedPackages.put(dbc.getString(0), "1");
                            }
                            while (1 == dbc.moveToNext()) {
                                if (!TextUtils.isEmpty(dbc.getString(0))) {
                                    cachedPackages.put(dbc.getString(0), "1");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                if (null != dbc) {
                    dbc.close();
                }
                if (null != db) {
                    cache.releaseCache(db);
                }
            }
        }
    }

    /**
     * Returns 0 when the package is null, no external cache is present, the native library does
     * not load, no database is obtained, or the package's digest is in cachew. On Honeycomb and
     * later the size comes from PackageStats; before that, the on-card cache dir is measured.
     */
    @SuppressLint("NewApi")
    public static long getExternalCacheSize(PackageInfo packageInfo, PackageStats packageStats){
		if (null == packageInfo) {
			return 0;
		}
		
		// Before API 11 the cache folder on external storage is measured directly.
		File pathToExternalCache = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (packageStats.externalCacheSize <= 0) {
				return 0;
			}
		} else {
			pathToExternalCache = new File(Environment.getExternalStorageDirectory().toString(),
					"Android/data/" + packageInfo.packageName + "/cache");
			if (!pathToExternalCache.exists()) {
				return 0;
			}
		}
		
		if (!NativeLibLoader.loadLibrary(false)) {
			return 0;
		}
		
		PrimaryHandlerCache cachecache = PrimaryHandlerCache.getInstance();
		LocalDatabase db = null;
		DbCursor dbc = null;
		// Without a PrimaryHandlerCache the whitelist check is skipped and the size is still
		// returned; a query exception is printed and likewise falls through to sizing.
		if (null != cachecache) {
			try {
				db = cachecache.getCache();
				if (null == db) {
					return 0;
				}

				StringBuilder sql = new StringBuilder();
				sql.append(" SELECT ").append("pkgname")
				.append(" FROM ")
				.append("cachew");
				
				sql.append(" WHERE ");
				sql.append("pkgname").append("=?");
				
				String sql_statement = sql.toString().trim();
				dbc = db.prepare(sql_statement);
				if (null == dbc) {
					return 0;
				}
				
				// Binds DigestUtil.digest of the package name, so cachew rows match only in that
				// form.
				dbc.bindString(1, DigestUtil.digest(packageInfo.applicationInfo.packageName));
				if (1 == dbc.moveToFirst()) {
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != dbc) {
					dbc.close();
				}
				if (null != db) {
					cachecache.releaseCache(db);
				}
			}
		}
		
		long size = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			size = packageStats.externalCacheSize;
		} else {
			long[] sizeS2 = new long[]{0, 0, 0};
			// Set in the pre-Honeycomb branch above, which already returned 0 when the dir was
			// missing.
			assert pathToExternalCache != null;
			// The three-slot array is filled by the measure call; only slot 0 is taken as the
			// size.
			CleanFileUtils.measurePathNoFilter(pathToExternalCache.getPath(), sizeS2, null);
			size = sizeS2[0];
		}
		// Negative sizes clamp to 0.
		if (size <= 0)
			size = 0;
		return size;
	}
	
	/**
	 * Returns null when inputs are missing, no storage dirs are known, the whitelist map is null,
	 * the package is whitelisted, or the size is not positive. Observer threads call it, so it
	 * reads only fields doScan set before issuing requests.
	 */
	@SuppressLint("NewApi")
	final CacheEntry buildSysCacheInfo(PackageInfo packageInfo, PackageStats packageStats) {
		if (packageInfo == null || cachedPackages == null) {
			return null;
        }
		
		if (context == null || packageStats == null) {
			return null;
        }
		
		if (externalDirs == null || externalDirs.isEmpty()) {
			return null;
        }
		
		List<String> cachePathes = new ArrayList<String>();
		// For example, the dir /storage/emulated/0 and package a.b give
		// /storage/emulated/0/Android/data/a.b/cache once the separator is ensured.
		for (Iterator iterator = externalDirs.iterator(); iterator.hasNext();) {
			String dir = UpdateFiles.ensureTrailingSeparator((String)iterator.next());
			cachePathes.add(dir + "Android/data/" + packageInfo.packageName + "/cache");
			
		}
		
		if (cachePathes.isEmpty()) {
			return null;
		}
		
		// check if it is in whitelist
		String packageName = DigestUtil.digest(packageInfo.applicationInfo.packageName);
		// Keys are in DigestUtil.digest form, so the name is digested before the lookup.
		if (cachedPackages.containsKey(packageName)) {
			return null;
		}

		long size = 0;
		// Before Honeycomb every candidate path is measured, with the array reset per path and
		// slot 0 summed. From Honeycomb on the reported externalCacheSize is used, and the paths
		// only describe the entry.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			size = packageStats.externalCacheSize;
		} else {
		    long[] sizeS2 = new long[3];
			for (String pathToExternalCache : cachePathes) {
				sizeS2[0] = 0;
				sizeS2[1] = 0;
				sizeS2[2] = 0;
				CleanFileUtils.measurePathNoFilter(pathToExternalCache, sizeS2, null);
				size += sizeS2[0];
			}
		}
		if (size <= 0)
			return null;

		// timestamp carries the byte size; observers add it to the internal cache size and pass it
		// to the listener.
		CacheEntry ci = new CacheEntry();
		ci.timestamp = size;
		ci.key = packageInfo.applicationInfo.packageName;
		ci.items = cachePathes;
		return ci;
	}
	
    /**
     * Reports completion at most once per task: first the listener, then message 1 carrying 1 when
     * the signal's state is 2 and 0 otherwise, then timing, the size commit and clearing the
     * callback. Observers that start afterward read a null callback and send nothing.
     */
    void notifyFinished(ScanCallback mgr, CancelSignal cancelSignal) {
        assert mgr != null;

        boolean cancelled = false;
        synchronized (this.lock) {
            if (!this.finished) {
				if (listener != null) {
					listener.onScanFinished(cancelSignal);
				}
                if (cancelSignal != null
                        && 2 == cancelSignal.getState()) {
                    cancelled = true;
				}
                mgr.onMessage(1, cancelled ? 1 : 0, 0, null);
				reportTime(cancelSignal);
				sizeTracker.commit(!cancelled);
                releaseCallback();
                this.finished = true;
            }
        }
	}

    private void releaseCallback() {
        callback = null;
    }

	/**
	 * Permit count for throttling: above two cores it adds half again, otherwise it doubles. For
	 * example, 8 cores give 12, 3 give 4, 2 give 4 and 1 gives 2.
	 */
	private int calcThreadCount() {
        int count = CommonUtils.getCpuCoreCount();
        if (count > 2)
            count += count / 2;
        else
            count *= 2;
        return count;
    }

}
