/*
 * Reads recorded app-open data from a source chosen by process. The service process queries the
 * detect-app-open DAO from DaoManager directly. Any other process makes the matching call on
 * SyncIpcClient's remote service. A RemoteException is printed and swallowed, so callers get null,
 * an empty map or 0 rather than an exception.
 */
package com.alterel.dao;

import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.model.AppInfo;
import com.alterel.synipc.SyncIpcClient;
import com.alterel.watcher.AppInfoCache;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

import util.collection.AppInfoMap;

import java.util.List;
import java.util.Map;

public class AppInfoRepository {

	/**
	 * Returns null when the remote list is null or empty, and also when getAppInfoList throws,
	 * because appInfos is still null at that point. Each remote entry is stored as new
	 * AppInfo(info) under its package name. An entry whose put throws is printed and skipped, and
	 * the rest are still added.
	 */
	public static Map getAllAppInfoMap() {
		AppInfoMap appInfos = null;
		if (ProcessRole.isServiceProcess()) {
			return DaoManager.getDetectAppOpenDao(MoSecurityApplication.getInstance().getApplicationContext())
					.getAllAppInfos();
		} else {
			try {
				List<AppInfo> list = SyncIpcClient.getInstance().getService().getAppInfoList();
				if (list == null || list.size() == 0) {
					return null;
				}
				appInfos = new AppInfoMap();
				for (AppInfo info : list) {
					try {
						appInfos.put(info.getPackageName(), new AppInfo(info));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return appInfos;
	}

	/**
	 * Always returns a non-null map, which is empty when getAppInfos gives null. Null entries and
	 * entries with an empty package name are dropped. A later entry with the same package name
	 * replaces an earlier one. The limit argument is passed on as -1.
	 */
	public static AppInfoMap getAppInfoMapSince(long time) {
		List<AppInfo> list = getAppInfos(time, -1);
		AppInfoMap map = new AppInfoMap();
		if (list != null) {
			
			for (AppInfo info : list) {
				if (info != null && !TextUtils.isEmpty(info.getPackageName())){
					synchronized (map)    {
						map.put(info.getPackageName(), info);
					}
				}
			}
		}
		return map;

	}

	/**
	 * Forwards time and limit unchanged to getRecentApps. In the non-service branch it returns
	 * null when the remote call throws.
	 */
	public static List getAppInfos(long time, int limit) {
		List list = null;
		if (ProcessRole.isServiceProcess()) {
			list = DaoManager.getDetectAppOpenDao(MoSecurityApplication.getInstance().getApplicationContext())
					.getRecentApps(time, limit);
		} else {
			try {
				list = SyncIpcClient.getInstance().getService().getRecentApps(time, limit);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * Returns 0 for a null or empty name, for a package the remote service returns null for, and
	 * when the remote call throws. In the service process the in-memory AppInfoCache is tried
	 * first, and the DAO is queried only on a miss.
	 */
	public static long getLastOpenTime(String packageName) {
		AppInfo info;
		long lastTime = 0;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				if (ProcessRole.isServiceProcess()) {
					info = AppInfoCache.getInstance().get(packageName);
					if(info != null){
						lastTime = info.getLastOpenTime();
					} else{
						return DaoManager.getDetectAppOpenDao(
								MoSecurityApplication.getInstance().getApplicationContext()).getLastOpenTime(
								packageName);
					}
				} else {
					info = SyncIpcClient.getInstance().getService().getAppInfo(packageName);
					if (info != null) {
						lastTime = info.getLastOpenTime();

					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
		return lastTime;
	}

}
