/*
 * Drives a two-phase database update through MonitorManager events. When a cloud version map
 * carries a newer upDatabase version, it posts a check-download task, or marks the update as
 * pending in settings when offline. The finished check comes back as an UPDATE_MONITOR event with
 * result 5. If it ended in state 2 with progress 0 and a nonzero size, a single DataUpdateTask is
 * started. When that task reports result code 8 with progress 0, its update info is reported and
 * the updated file ids are applied.
 */
package com.ixvatra.security.update.cloud;

import android.content.Context;

import util.collection.AppInfoMap;
import com.alterel.autostarts.data.AutoChainChecker;
import com.alterel.autostarts.data.RulesSyncer;
import com.alterel.cleancloud.CleanCloud;
import com.alterel.model.PssRuleTable;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;
import com.ixvatra.security.update.UpdateCheckDownloadTask;
import com.ixvatra.security.update.UpdateConfig;
import com.ixvatra.security.update.UpdateSession;
import com.ixvatra.security.update.DataUpdateTask;
import com.ixvatra.security.update.VersionUtils;
import com.ixvatra.security.update.dns.DebugLog;
import com.ixvatra.security.util.NetworkUtil;

import java.util.HashSet;

public class DbUpdateHandler extends MonitorHandler {
	
	private DataUpdateTask updateData;
	
	/**
	 * Registers for UPDATE_MONITOR on top of the cloud version registration done in the superclass
	 * constructor, so both kinds of event reach onMonitorEvent.
	 */
	public DbUpdateHandler(){
		MonitorManager.getInstance().addListener(MonitorManager.UPDATE_MONITOR, this, 1342177279);
	}
	
	@Override
	public int onMonitorEvent(int id, Object result, Object extra) {
		if (id == MonitorManager.TYPE_CLOUD_DATA_VERSION && null != result && result instanceof AppInfoMap) {
				DebugLog.getInstance().log("ItemDbDataReqVersion + type = TYPE_CLOUD_DATA_VERSION_INDEX");
				String version = (String)(((AppInfoMap) result).get(CloudKeys.upDatabaseKey));
				String currentVersion = null;
			    int nResult = -1;
			    if ((null != version) && (version.length() > 0)) {
					currentVersion = getDbVersion();
					DebugLog.getInstance().log("need update db from current = " + currentVersion + " to target version = " + version);
					nResult = VersionUtils.compareVersion(version, currentVersion);
				}
				if (nResult > 0){
					Context appContext = MoSecurityApplication.getInstance().getApplicationContext();
					if (NetworkUtil.isNetworkAvailable(appContext)){
						DebugLog.getInstance().log(" nResult > 0 need update db from current = " + currentVersion + " to target version = " + version);
						// The check runs as a delayed task rather than inline, with type 5; the
						// check results are matched on that same type below.
						UpdateConfig.getInstance().postTask(new UpdateCheckDownloadTask(5), 40000L);
					}else{
						AppSettings.getInstance(appContext).setDbUpdatePending(true);
					}
				}
		}
		// This is not an else branch, so both checks run for every event.
		if (id == MonitorManager.UPDATE_MONITOR) {
			
			// An identity comparison, so only the data task this handler started is handled here.
			if (extra == updateData) {
				// Files are applied only for result code 8 with progress 0. Any nonzero progress
				// is reported on its own.
				if ((updateData.getResultCode() == 8) && (updateData.getProgress() == 0)) {
					UpdateSession session = UpdateSession.getInstance();
					session.recordEvent("---finished  db update----");
					updateData.reportUpdateInfo();
					HashSet updatedFiles = updateData.getUpdatedFileIds();
					applyUpdatedFiles(updatedFiles);
				}
				
				if (updateData.getProgress() != 0){
					updateData.reportUpdateInfo();
				}
				
			} else if (((Integer) result).intValue() == 5) {
				UpdateSession session = UpdateSession.getInstance();
				session.recordEvent(" check finished ");
				final UpdateCheckDownloadTask ckTask = (UpdateCheckDownloadTask) extra;
				// Each failed condition returns 1 early, while all other paths end by returning 0.
				if (ckTask.getResultCode() != 2) {
					session.recordEvent(" != UpdateTask.STATE_CHECK_END  ");
					return 1;
				}
				if (ckTask.getProgress() != 0) {
					session.recordEvent(" != UpdateTask.ERROR_SUCCESS error = " + ckTask.getProgress());
					return 1;
				}
				if (ckTask.getResult().totalSize == 0) {
					session.recordEvent(" ItemDbDataReqVer result.dataSize == 0 ");
				} else {
					// The task is created once and reused, so the identity check above keeps
					// matching later runs.
					if (null == updateData) {
						session.recordEvent(" mUpdateData == null, create updatedata ");
						updateData = new DataUpdateTask();
					}
					updateData.setIniFiles(ckTask.getDataVersionIni(), ckTask.getDataInfoIni());
					session.recordEvent(" itemDBDataReq  updatedata started ");
					UpdateConfig.getInstance().startTask(updateData);
				}
			}
		}
		return 0;
	}
	
	/**
	 * Does nothing for a null or empty set. Each listed data file triggers its own reset or sync,
	 * and then the whole set goes to CleanCloud.addExclusions.
	 */
	private void applyUpdatedFiles(HashSet updatedFiles) {
		if (null == updatedFiles || 0 == updatedFiles.size())
			return;
		if (updatedFiles.contains("melib.dat")) {
			PssRuleTable.getInstance().reset();
		}
		if(updatedFiles.contains("ats_wl.dat")) {
			RulesSyncer.startRulesSync();
		}
		if (updatedFiles.contains("ats_sr.dat"))
			AutoChainChecker.getInstance().resetCheckState();
		
		CleanCloud.addExclusions(updatedFiles);
	}
	
	public String getDbVersion(){
		return UpdateConfig.getInstance().getDbVersion();
	}
}
