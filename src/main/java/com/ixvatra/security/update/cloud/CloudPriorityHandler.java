/*
 * Listens for cloud data version maps and compares the priority version in the map with the one
 * saved in app settings. When the map's version is newer, it downloads the priority config to a
 * fixed file path. The download callback then calls saveVersion, reportStatus or
 * deleteCloudCfgFile. cloudVersion links each request to its outcome: it is set when the event
 * arrives and read when the callback finishes.
 */
package com.ixvatra.security.update.cloud;

import util.collection.AppInfoMap;
import com.alterel.common.CloudUrlBuilder;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.VersionUtils;
import com.ixvatra.security.update.dns.HttpDownloader;

import java.io.File;

public class CloudPriorityHandler extends MonitorHandler {
    private String cloudCfgKey = "ItemResultPageCloudCfg";
	/**
	 * Null until the first version event, and reassigned on every later one.
	 */
	String cloudVersion = null;
	
	@Override
	public int onMonitorEvent(int id, Object result, Object extra) {
		if (id == MonitorManager.TYPE_CLOUD_DATA_VERSION && null != result && result instanceof AppInfoMap) {
				cloudVersion = (String)(((AppInfoMap) result).get(CloudKeys.cloudPriorityKey));
				String currentVersion = null;
			    int nResult = -1;
			    // A missing or empty cloud version leaves nResult at -1, so no download starts;
			    // only a positive compareVersion result requests the config.
			    if ((null != cloudVersion) && (cloudVersion.length() > 0)) {
					currentVersion = getVersion();
					nResult = VersionUtils.compareVersion(cloudVersion, currentVersion);
				}
				if (nResult > 0){
					requestCloudPriority();
				}
		}
		// Returns 1 in every case, whether or not a download was started.
		return 1;
	}
	
	public void saveVersion(String version){
		AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext())
		                                      .putString(cloudCfgKey, version);
	}
	
	/**
	 * For example, cloudVersion 5 and code 1000 give version=5&ntype=1000 under the
	 * cm_cloud_string event.
	 */
	void reportStatus(int aResult){
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("version=");
		strBuilder.append(cloudVersion);
		strBuilder.append("&ntype=");
		strBuilder.append(aResult);
		KInfocReporter.getInstance().report("cm_cloud_string",strBuilder.toString());
	}
	
	/**
	 * Returns an empty string when nothing has been saved under the key yet.
	 */
	public String getVersion(){
		return AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).
                                              getString(cloudCfgKey, "");
	}
	
	public static String getFilePath() {
		return UpdateConfig.getInstance().getFilePath("resultpage_cloud_cfg_res");
	}
	
	private void requestCloudPriority() {
		String url = "http://www.update.example/api/GetCloudPriority" + CloudUrlBuilder.commonParams();
		HttpDownloader downloader = new HttpDownloader();
		String filePath = getFilePath();
		downloader.download(url, filePath, new CloudPriorityCallback(this , filePath), null);
	}
	
	/**
	 * Called when the downloaded file fails to parse, so the bad content is not left at the path.
	 */
	final void deleteCloudCfgFile(){
		String file_path =  getFilePath();
		File file = new File(file_path);
		if (null != file && file.exists()) {
			file.delete();
		}
	}
}
