/*
 * Holds one process-wide CleanCloudConfig and builds a new query object for each cloud feature
 * from it and the application context stored in AppContextHolder. Every create method first
 * requires that context and throws IllegalStateException when it is null, so the holder must be
 * filled before any call. Most builders then push the device id and app version code from
 * DeviceInfo, and some also the SIM country code or the configured locale, into the new object
 * before returning it as an interface type. Nothing is cached: each call builds a new instance
 * with the config current at that moment.
 */
package com.alterel.cleancloud.core;

import android.content.Context;

import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.CleanCloudApi;
import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CleanCloudStore;
import com.alterel.cleancloud.CleanEngine;
import com.alterel.cleancloud.ItemFilter;
import com.alterel.cleancloud.ResidualScanner;
import com.alterel.cleancloud.ScanController;
import com.alterel.cleancloud.core.appcpu.AppCpuManager;
import com.alterel.cleancloud.core.cache.CacheManager;
import com.alterel.cleancloud.core.cache2.CacheQueryClient;
import com.alterel.cleancloud.core.falseproc.FalseProcReporter;
import com.alterel.cleancloud.core.preinstalled.PreInstallCacheManager;
import com.alterel.cleancloud.core.residual.ResidualManager;

//	provides CleanCloud interfaces to upper layer.
public class CloudQueryFactory {

	/**
	 * Volatile so getConfig and the create methods, which read it without the lock, see the latest
	 * instance; it starts as a default config and setConfig ignores null, so it is never null.
	 */
	private static volatile CleanCloudConfig config = new CleanCloudConfig();
	private static Object configLock = new Object();
	
	/**
	 * Null arguments are ignored and the previous config stays; the lock only serialises writers.
	 */
	public static void setConfig(CleanCloudConfig config) {
		if (config == null) {
			return;
		}
		
		synchronized (CloudQueryFactory.configLock) {
			
			// Identity check: passing the instance already installed changes nothing.
			if (config == CloudQueryFactory.config) {
				return;
			}
			
			CloudQueryFactory.config = config;
		}
	}
	
	public static CleanCloudConfig getConfig() {
		return CloudQueryFactory.config;
	}

	public static CleanCloudStore createResidualQuery() {
		Context context = AppContextHolder.getContext();

		if (context == null) {
			throw new IllegalStateException(
					"AppGlobalData.setApplicationContext()  needs to be called"
							+ "before KCleanCloudFactroy.createResidualCloudQuery()");
		}

		// Each call builds a new ResidualManager bound to the config current right now; a later
		// setConfig does not reach objects already returned.
		ResidualManager residualManager = new ResidualManager(context, CloudQueryFactory.config);
		residualManager.removeEntry(DeviceInfo.getDeviceId(), DeviceInfo.getVersionCode());
		return residualManager;
	}
	
	public static ItemFilter createFalseProcQuery(int instanceId) {
		Context context = AppContextHolder.getContext();

		if (context == null) {
			throw new IllegalStateException(
					"AppGlobalData.setApplicationContext()  needs to be called"
							+ "before KCleanCloudFactroy.createResidualCloudQuery()");
		}

		// The instance id is passed through unchanged; the reporter then gets device id and
		// version code, the SIM country code (which may be empty), and the config locale, in that
		// order.
		FalseProcReporter reporter = new FalseProcReporter(context, CloudQueryFactory.config, instanceId);
		reporter.send(DeviceInfo.getDeviceId(), DeviceInfo.getVersionCode());
		reporter.sendDefault(DeviceInfo.getMcc(context));
		reporter.sendCompressed(CloudQueryFactory.config.getLocale());
		return reporter;
	}

	// Cache query
	public static CleanCloudApi createCacheQuery() {
		Context context = AppContextHolder.getContext();

		if (context == null) {
			throw new IllegalStateException(
					"AppGlobalData.setApplicationContext()  needs to be called"
							+ "before KCleanCloudFactroy.createResidualCloudQuery()");
		}

		CacheManager cacheManager = new CacheManager(context, CloudQueryFactory.config);
		cacheManager.setCloudParam(DeviceInfo.getDeviceId(), DeviceInfo.getVersionCode());
		return cacheManager;
	}

	// memory query
	public static ScanController createAppMemQuery() {
		if (AppContextHolder.getContext() == null) {
			throw new IllegalStateException(
					"AppGlobalData.setApplicationContext()  needs to be called"
							+ "before KCleanCloudFactroy.createAppMemCloudQuery()");
		}

		// Only the presence of a context is checked; the client is built without it or the config.
		return new CacheQueryClient();
	}

	// app CPU query
	public static ResidualScanner createAppCpuQuery() {
		Context context = AppContextHolder.getContext();

		if (context == null) {
			throw new IllegalStateException(
					"AppGlobalData.setApplicationContext()  needs to be called"
							+ "before KCleanCloudFactroy.createAppCPUCloudQuery()");
		}

		String language = CloudQueryFactory.config.getLocale();
		AppCpuManager appCpuReporter = new AppCpuManager(context, CleanCloud.getConfig());
		appCpuReporter.setLanguage(language);
		appCpuReporter.setCloudParam(DeviceInfo.getDeviceId(), DeviceInfo.getVersionCode());
		appCpuReporter.setChannel(DeviceInfo.getMcc(context));
		return appCpuReporter;
	}

	// pre-installed
	public static CleanEngine createPreInstalledQuery() {
		Context context = AppContextHolder.getContext();

		if (context == null) {
			throw new IllegalStateException(
					"AppGlobalData.setApplicationContext()  needs to be called"
							+ "before KCleanCloudFactroy.createPreInstalledCloudQuery()");
		}

		PreInstallCacheManager preInstalledReporter = new PreInstallCacheManager(context, CloudQueryFactory.config);
		preInstalledReporter.setCloudParam(DeviceInfo.getDeviceId(), DeviceInfo.getVersionCode());
		preInstalledReporter.setChannel(DeviceInfo.getMcc(context));
		return preInstalledReporter;
	}
}
