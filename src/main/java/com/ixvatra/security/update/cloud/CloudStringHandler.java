/*
 * Watches cloud data version maps for a newer cloud message version, comparing it with the version
 * stored in app settings. When the map's version is newer, it downloads the message file, and the
 * callback then saves the version and copies the file to a .default path. cloudMsgVersion is
 * shared with the callback: it is set when the event arrives and read when the download completes.
 * resetReqVersion lets other code store "0" as the current version.
 */
package com.ixvatra.security.update.cloud;

import util.collection.AppInfoMap;
import com.alterel.common.CloudUrlBuilder;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.UpdateFiles;
import com.ixvatra.security.update.VersionUtils;
import com.ixvatra.security.update.dns.HttpDownloader;

import java.io.File;

public class CloudStringHandler extends MonitorHandler {
    /**
     * The same key literal is written by resetReqVersion, so both must change together.
     */
    private String reqVersionKey = "ItemCloudMessage2ReqVer";
	String cloudMsgVersion = null;
	
	/**
	 * Static, so it works without an instance. Afterwards getVersion returns "0", and the next
	 * cloud version is compared against that value.
	 */
	public static void resetReqVersion(){
		AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).putString("ItemCloudMessage2ReqVer", "0");
	}
	
	@Override
	public int onMonitorEvent(int id, Object result, Object extra) {
		if (id == MonitorManager.TYPE_CLOUD_DATA_VERSION && null != result && result instanceof AppInfoMap) {
				cloudMsgVersion = (String)(((AppInfoMap) result).get(CloudKeys.cloudMsgExKey));
				String currentVersion = null;
			    int nResult = -1;
			    // A null or empty version leaves nResult at -1 and no download starts.
			    if ((null != cloudMsgVersion) && (cloudMsgVersion.length() > 0)) {
					currentVersion = getVersion();
					nResult = VersionUtils.compareVersion(cloudMsgVersion, currentVersion);
				}
				if (nResult > 0){
					requestCloudString();
				}
		}
		
		// Returns 1 for every event.
		return 1;
	}
	
	public void saveVersion(String version){
		AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext())
		                                      .putString(reqVersionKey, version);
	}
	
	void reportStatus(int aResult){
		// For example, cloud version 7 and code 1000 give version=2ReqVer7&ntype=1000. The 2ReqVer
		// prefix separates these reports from the priority handler's reports, which use the same
		// event name.
		String productVersion = "2ReqVer" + cloudMsgVersion;
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("version=");
		strBuilder.append(productVersion);
		strBuilder.append("&ntype=");
		strBuilder.append(aResult);
		KInfocReporter.getInstance().report("cm_cloud_string",strBuilder.toString());
	}
	
	public String getVersion(){
		return AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).
                                              getString(reqVersionKey, "");
	}
	
	private String getCloudStringFile() {
		return UpdateConfig.getInstance().getFilePath("cloud_string_res_2");
	}
	
	/**
	 * Uses the same base path as getCloudStringFile with .default appended. It is static so it can
	 * be read without a handler.
	 */
	public static String getDefaultFilePath(){
		return UpdateConfig.getInstance().getFilePath("cloud_string_res_2") + ".default";
	}

	/**
	 * Passes the downloaded file path and the .default path to UpdateFiles.copyFile; the callback
	 * calls it only after a successful parse.
	 */
	public void applyDefault(){
		UpdateFiles.copyFile(getCloudStringFile(), getDefaultFilePath());
	}
	
	private void requestCloudString() {
		String url = "http://www.update.example/api/GetCloudMsgEx" + CloudUrlBuilder.commonParams();
		HttpDownloader downloader = new HttpDownloader();
		String filePath = getCloudStringFile();
		downloader.download(url, filePath, new CloudStringCallback(this , filePath), null);
	}
	
	/**
	 * Called after a parse failure so the unparsable download is removed.
	 */
	final void deleteCloudStringFile(){
		String file_path =  getCloudStringFile();
		File file = new File(file_path);
		if (null != file && file.exists()) {
			file.delete();
		}
	}
}
