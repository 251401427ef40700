/*
 * Process-wide registry that lazily creates one instance of each DAO and hands back the cached one
 * afterwards. Each getter uses a double null check around its own lock object. Once an instance
 * exists, calls don't synchronize. Creating different DAOs never contends on a shared lock.
 * Nothing in the class clears a cached instance, so each lives for the rest of the process.
 */
package com.alterel.dao;

import android.content.Context;

public final class DaoManager {
	/**
	 * Each field stays null until its getter first runs, and is set only inside that getter's
	 * synchronized block.
	 */
	private static TaskWhiteListDAO taskWhiteListDao;
	private static CacheWhiteListDAO cacheWhiteListDao;
	private static ResidualFileWhiteListDAO residualFileWhiteListDao;
	private static JunkApkWhiteListDAO junkApkWhiteListDao;
	private static DetectAppOpenDaoImpl detectAppOpenDao;
	private static JunkLockedDaoImp junkLockedDao;
	private static CloudTipsDaoImpl cloudTipsDao;
	private static LabelNameDao labelNameDao;
	private static SdCardCachePathDao sdCardCachePathDao;
	private static ApkParserBaseDaoImp apkParserBaseDao;
	private static AppInfoCacheDao appInfoCacheDao;
	private static GameTypeCacheDao gameTypeCacheDao;
	private static AppOpenFrequencyDaoImpl appOpenFrequencyDao;

	/**
	 * One lock per DAO, so a slow constructor for one DAO doesn't block the first creation of
	 * another.
	 */
	private static Object taskWhiteListLock = new Object();
	private static Object cacheWhiteListLock = new Object();
	private static Object junkApkWhiteListLock = new Object();
	private static Object residualFileWhiteListLock = new Object();
	private static Object detectAppOpenLock = new Object();
	private static Object junkLockedLock = new Object();
	private static Object cloudTipsLock = new Object();
	private static Object labelNameLock = new Object();
	private static Object sdCardCachePathLock = new Object();
	private static Object apkParserBaseLock = new Object();
	private static Object appInfoCacheLock = new Object();
	private static Object gameTypeCacheLock = new Object();
	private static Object appOpenFrequencyLock = new Object();

	/**
	 * The context is used only by the call that creates the instance. Later calls ignore their
	 * argument and return the cached object.
	 */
	public static LabelNameDao getLabelNameDao(Context context) {
		// The outer check skips locking once the DAO exists. The inner check, made while holding
		// the lock, stops two threads that both saw null from each constructing one.
		if (labelNameDao == null) {
			synchronized (labelNameLock) {
				if (labelNameDao == null) {
					labelNameDao = new LabelNameDao(context);
				}
			}
		}
		return labelNameDao;
	}

	public static CloudTipsDaoImpl getCloudTipsDao(Context context) {
		if (cloudTipsDao == null) {
			synchronized (cloudTipsLock) {
				if (cloudTipsDao == null) {
					cloudTipsDao = new CloudTipsDaoImpl(context);
				}
			}
		}
		return cloudTipsDao;
	}

	/**
	 * AppInfoRepository uses this getter in the service process for app lists and last-open times.
	 */
	public static DetectAppOpenDaoImpl getDetectAppOpenDao(Context context) {
		if (detectAppOpenDao == null) {
			synchronized (detectAppOpenLock) {
				if (detectAppOpenDao == null) {
					detectAppOpenDao = new DetectAppOpenDaoImpl(context);
				}
			}
		}
		return detectAppOpenDao;
	}

	public static JunkLockedDaoImp getJunkLockedDao(Context context) {
		if (junkLockedDao == null) {
			synchronized (junkLockedLock) {
				if (junkLockedDao == null) {
					junkLockedDao = new JunkLockedDaoImp(context);
				}
			}
		}
		return junkLockedDao;
	}

	/**
	 * TaskWhiteListRemover reaches the whitelist DAO through this getter, passing the application
	 * context.
	 */
	public static TaskWhiteListDAO getTaskWhiteListDao(Context context) {
		if (taskWhiteListDao == null) {
			synchronized (taskWhiteListLock) {
				if (taskWhiteListDao == null) {
					taskWhiteListDao = new TaskWhiteListDAO(context);
				}
			}
		}
		return taskWhiteListDao;
	}

	public static CacheWhiteListDAO getCacheWhiteListDao(Context context) {
		if (cacheWhiteListDao == null) {
			synchronized (cacheWhiteListLock) {
				if (cacheWhiteListDao == null) {
					cacheWhiteListDao = new CacheWhiteListDAO(context);
				}
			}
		}
		return cacheWhiteListDao;
	}

	public static ResidualFileWhiteListDAO getResidualFileWhiteListDao(Context context) {
		if (residualFileWhiteListDao == null) {
			synchronized (residualFileWhiteListLock) {
				if (residualFileWhiteListDao == null) {
					residualFileWhiteListDao = new ResidualFileWhiteListDAO(context);
				}
			}
		}
		return residualFileWhiteListDao;
	}

	public static JunkApkWhiteListDAO getJunkApkWhiteListDao(Context context) {
		if (junkApkWhiteListDao == null) {
			synchronized (junkApkWhiteListLock) {
				if (junkApkWhiteListDao == null) {
					junkApkWhiteListDao = new JunkApkWhiteListDAO(context);
				}
			}
		}
		return junkApkWhiteListDao;
	}

	/**
	 * SdCardCachePathDao builds its background writer queue in a field initializer, so the first
	 * call here also creates that queue.
	 */
	public static SdCardCachePathDao getSdCardCachePathDao(Context context) {
		if (sdCardCachePathDao == null) {
			synchronized (sdCardCachePathLock) {
				if (sdCardCachePathDao == null) {
					sdCardCachePathDao = new SdCardCachePathDao(context);
				}
			}
		}
		return sdCardCachePathDao;
	}

	public static ApkParserBaseDaoImp getApkParserBaseDao(Context context) {
		if (apkParserBaseDao == null) {
			synchronized (apkParserBaseLock) {
				if (apkParserBaseDao == null) {
					apkParserBaseDao = new ApkParserBaseDaoImp(context);
				}
			}
		}
		return apkParserBaseDao;
	}

	public static AppInfoCacheDao getAppInfoCacheDao(Context context) {
		if (appInfoCacheDao == null) {
			synchronized (appInfoCacheLock) {
				if (appInfoCacheDao == null) {
					appInfoCacheDao = new AppInfoCacheDao(context);
				}
			}
		}
		return appInfoCacheDao;
	}

	public static GameTypeCacheDao getGameTypeCacheDao(Context context) {
		if (gameTypeCacheDao == null) {
			synchronized (gameTypeCacheLock) {
				if (gameTypeCacheDao == null) {
					gameTypeCacheDao = new GameTypeCacheDao(context);
				}
			}
		}
		return gameTypeCacheDao;
	}
	
	public static AppOpenFrequencyDaoImpl getAppOpenFrequencyDao(Context context) {
		if (appOpenFrequencyDao == null) {
			synchronized (appOpenFrequencyLock) {
				if (appOpenFrequencyDao == null) {
					appOpenFrequencyDao = new AppOpenFrequencyDaoImpl(context);
				}
			}
		}
		return appOpenFrequencyDao;
	}
}
