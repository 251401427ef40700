/*
 * Periodically fetches the version list from the update server, parses it with DnsHostManager and
 * passes the parsed data to MonitorManager. getInstance builds the singleton, registers a
 * broadcast receiver and a repeating alarm, and runs checkSchedule. Each alarm calls checkSchedule
 * again, which starts a VersionCheckThread when the last check is more than eight hours old.
 * Download events come back to onProgress, which parses on success or, on failure, may switch
 * defaultUrl to a parser host and retry. The static defaultUrl, versionsPath and instance are
 * shared with VersionCheckThread.
 */
package com.ixvatra.security.update.dns;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.kinfoc.ReportInfo;
import com.alterel.prefs.AppSettings;
import com.conflit.check.CmDumpConfig;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.util.NetworkUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class VersionChecker extends ServiceBase implements DownloadListener {

	/**
	 * Current download URL: fullUrl normally, a parser host after an unknown-host failure, or null
	 * when the parser has no hosts.
	 */
	static String defaultUrl = null;
	static String versionsPath = null;
	static VersionChecker instance = null;
	DnsHostManager parser = null;
	/**
	 * Time of the last host switch, limiting switches to one per ten minutes.
	 */
	private long lastFailTime = 0;

	private final String relativePath = "/alterel_lite_cn/getversions.php";
	private final String fullUrl = UpdateConfig.getInstance().getServerUrl()
			+ relativePath;
	private BroadcastReceiver receiver = null;
	private IntentFilter filter = null;
	private Intent intent = null;
	private PendingIntent pendingIntent = null;
	private AlarmManager alarmManager = null;
	protected boolean downloading = false;
	private ArrayList checkers = new ArrayList();
	/**
	 * Counts failures since the last successful parse or the last scheduled check; see
	 * handleFailure.
	 */
	private int failCount = 0;

	private VersionChecker() {
		resetDefaultUrl();

		if (TextUtils.isEmpty(versionsPath)) {
			versionsPath = UpdateConfig.getInstance().getFilePath("versions_get");
		}

		checkers.add(new com.ixvatra.security.update.cloud.DbUpdateHandler());
		checkers.add(new com.ixvatra.security.update.cloud.IdleHandler());
		checkers.add(new com.ixvatra.security.update.cloud.CloudPriorityHandler());
		checkers.add(new com.ixvatra.security.update.cloud.CloudStringHandler());
	}

	private void resetDefaultUrl() {
		defaultUrl = fullUrl;
	}


	/**
	 * Picks a host by the current second modulo the host count, e.g. 3 hosts at second 100 gives
	 * index 1. It returns null when there are no hosts, which makes startCheck skip. It locks on
	 * parser, so parser must already be set.
	 */
	private String pickServerUrl() {
		synchronized (parser) {
			if (parser.getHosts(CmDumpConfig.isCnBuild()).size() <= 0) {
				return null;
			}

			// rotate through the known hosts by the current second
			int index = ((int) (System.currentTimeMillis() / 1000)) % parser.getHosts(CmDumpConfig.isCnBuild()).size();
			return "http://" + parser.getHosts(CmDumpConfig.isCnBuild()).get(index)
					+ relativePath;
		}
	}
	
	public static synchronized VersionChecker getInstance() {
		if (instance == null) {
			instance = new VersionChecker();
			instance.parser = new DnsHostManager();
			// registerAlarm must run before setRepeating, since it creates alarmManager and
			// pendingIntent.
			instance.registerAlarm();
			// The interval is about 6 to 8 hours in milliseconds, and the first alarm fires after
			// half of it; e.g. 25200 s gives a 7-hour repeat whose first firing comes at 3.5
			// hours.
			long nInterval = CommonUtils.randomBetween(21600, 28800);
			nInterval *= 1000;
			long currentMillis = System.currentTimeMillis();
			instance.alarmManager.setRepeating(AlarmManager.RTC,
					currentMillis + (nInterval / 2), nInterval,
					instance.pendingIntent);
			instance.checkSchedule();
		}
		return instance;
	}

	@Override
	public void onProgress(int type, int errCode, int addedBytes, Object retVal) {
		try {
			String strErrMsg = "";
			if (errCode != 1000) {
				if (retVal != null && retVal instanceof String) {
					strErrMsg = (String) retVal;
				}
				DebugLog.getInstance().log("error msg = " + strErrMsg + " nType = " + type);
			}

			if (type == 1) {
				DebugLog.getInstance().log("type begin download");
			} else if (type == 2) {

			} else if (type == 3) {
				DebugLog.getInstance().log("type end download");
				if (errCode != 1000) {
					handleFailure(type, errCode, addedBytes, retVal);
					return;
				}
				parseVersions();
				// Only a successful end of download resets the failure count.
				failCount = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void handleFailure(int nType, int errCode, int addedBytes,
			Object retVal) {
		DebugLog.getInstance().log("download failure");
		// Error 1011, logged as an unknown host, triggers a switch to a rotating host and a new
		// check, at most once per ten minutes.
		if ((nType == 3
				&& errCode == 1011)) {
			if (System.currentTimeMillis() - lastFailTime > 10 * 60 * 1000) {
				lastFailTime = System.currentTimeMillis();
				defaultUrl = pickServerUrl();
				startCheck();
				DebugLog.getInstance()
						.log("download failure, because of unknow host");
			}
		}

		// downloading is cleared only for the first four failures; later failures leave it
		// unchanged.
		if (failCount < 4) {

			downloading = false;

		}

		failCount++;

		reportResult(false, errCode);
	}

	private void parseVersions() {

		File mFile = new File(versionsPath);
		if (!mFile.isFile() || !mFile.exists()) {
			DebugLog.getInstance().log("not exist " + versionsPath);
		}

		this.downloading = true;

		BufferedReader reader = null;
		try {
			DebugLog.getInstance().log("get version download Success");
			reader = new BufferedReader(new FileReader(mFile));
			// Lines are joined without newlines before parsing.
			StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null)
				buffer.append(line);
			String data = buffer.toString();

			boolean isParseOk = parser.parseResponse(data);

			if (isParseOk) {
				triggerMonitor();
			}

			if (isParseOk) {
				// Success reports the parser's data size; a parse failure reports 1012.
				reportResult(true, parser.getDataSize());
			} else {
				reportResult(false, 1012);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// defaultUrl goes back to fullUrl after every parse, ending any fallback to a parser host.
		resetDefaultUrl();

		String mcc = ReportInfo.getMcc(this.context);
		if (!TextUtils.isEmpty(mcc)) {
			AppSettings.getInstance(this.context).putString("cm_default_mcc_for_report",
					mcc);
		}

	}

	public void reportResult(boolean issuc, int param) {

		short scType = AbstractDownloader.getNetworkType();

		StringBuilder statString = new StringBuilder();
		// e.g. a successful parse with data size 42 reports issuc=1&param=42&nettype= followed by
		// the network type.
		statString.append("issuc=").append(issuc ? 1 : 0).append("&param=").append(param).append("&nettype=").append(scType);

		KInfocReporter.getInstance().report("cm_update_getversions_info", statString.toString());

		AbstractDownloader
				.checkReportTable("cm_update_getversions_info", statString.toString());
	}

	private void triggerMonitor() {
		DebugLog.getInstance().log("NetReqManager triggerMonitor");

		MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_CLOUD_DATA_VERSION, parser.getDataMap(),
				null);

		return;
	}

	public void checkSchedule() {

		long lastGetTime = AppSettings.getInstance(this.context).getLastVersionsCheckTime();

		// 28800000 ms is eight hours.
		if (lastGetTime + 28800000 < System.currentTimeMillis()) {
			this.failCount = 0;
			startCheck();
		} else if (lastGetTime > System.currentTimeMillis()) {
			AppSettings.getInstance(this.context).setLastVersionsCheckTime(System.currentTimeMillis());
		}

	}

	protected void startCheck() {
		boolean netavaillable = NetworkUtil.isNetworkAvailable(this.context);
		if (!netavaillable || defaultUrl == null) {
			DebugLog.getInstance().log("have no network");
			return;
		}

		// The check time is stored before the thread starts, so alarms within the next eight hours
		// do not start another check.
		AppSettings.getInstance(this.context).setVersionsDownloaded(Boolean.valueOf(false));

		AppSettings.getInstance(this.context).setLastVersionsCheckTime(System.currentTimeMillis());

		downloading = true;
		Thread getVersions = new VersionCheckThread(this);
		getVersions.setName("getversions");
		getVersions.start();
	}

	private void registerAlarm() {

		if (this.context != null) {
			filter = new IntentFilter();
			filter.addAction("com.drarivik.alterel_lite_get_versions");
			receiver = new VersionAlarmReceiver(this);
			intent = new Intent();
			intent.setAction("com.drarivik.alterel_lite_get_versions");
			pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent,
					0);

			// The receiver is registered for the same action that the pending intent broadcasts,
			// so each alarm reaches VersionAlarmReceiver.
			this.context.registerReceiver(receiver, filter);
			alarmManager = (AlarmManager) this.context
					.getSystemService(Context.ALARM_SERVICE);
		}
	}

}
