/*
 * Downloads and installs the data files listed in a version ini, which setIniFiles() must supply
 * before run(). performUpdate() first totals the patch costs of every supported file that needs an
 * update and checks free space and the network. It then downloads each such file, skipping those
 * already on disk with the right MD5. Finally it applies them all through UpdateConfig and only
 * afterwards renames the staged results into place. Progress stays 0 while everything succeeds and
 * holds the failure code otherwise; reportUpdateInfo() sends that code along with the old and new
 * data versions.
 */
package com.ixvatra.security.update;

import android.content.Context;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.ExceptionFilter;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.dns.DebugLog;
import com.ixvatra.security.util.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * 下载并应用数据文件更新的任务
 */
public class DataUpdateTask extends AbstractDownloadTask {
	/**
	 * Refilled before each download with the file id, size and URL.
	 */
	DownloadProgress downloadProgress = new DownloadProgress();
	private final boolean enabled = true;
    /**
     * Its [version] section maps file ids to server versions and also holds the overall "data"
     * version.
     */
    private ConfigFile versionIni;
    /**
     * Read through UpdateFileInfo.load() with the section name that getDownloadPath() picks.
     */
    private ConfigFile patchIni;
	/**
	 * Set when any applied file has deltaType 1; reported as isdelta.
	 */
	private boolean deltaUpdate = false;
	private String oldVersion = "";
	private String newVersion = "";
    /**
     * Ids applied in the latest downloadFiles() run; stays null until an apply succeeds.
     */
    private HashSet updatedFileIds = null;

    /**
     * Default constructor.
     *
     */
    public DataUpdateTask() {
        super(3);
    }

    /**
     * Sets the version and patch ini files.
     *
     * @param versionIni the version info
     * @param patchIni the patch info
     */
    public void setIniFiles(ConfigFile versionIni, ConfigFile patchIni) {
        this.versionIni = versionIni;
        this.patchIni = patchIni;
    }

	@Override
	public void run() {
		setProgress(0);
        // States 3 and 8 bracket every run; 8 is reported even after a cancel or a failure.
        setResultAndReport(3);
		if(!handleCancel()) {
			// Reset on each run so reportUpdateInfo() never shows values from an earlier run.
			deltaUpdate = false;
			this.setNewVersion("");
			this.setOldVersion("");
			this.performUpdate();
		}
		
		setResultAndReport(8);
	}
	
	/**
	 * True only when info.md5 is set, the local file exists, and its lower-case hex MD5 equals
	 * info.md5 exactly. A mismatch deletes the file so it is downloaded again; any error gives
	 * false.
	 */
	public  boolean checkFileMd5(String path, UpdateFileInfo info) {
	    boolean result = false;
	    String md5HasCode = info.md5;
		String localPath = UpdateConfig.getInstance().getLocalPath(path);	    
	    try {
	    	if(info.md5 != null && info.md5.length() > 0)	{
	    		File f = new File(localPath);
	    		if(f.exists())	{
				    MessageDigest digester = MessageDigest.getInstance("MD5");
				    InputStream is = new FileInputStream(f);
				    InputStream in = new DigestInputStream(is, digester);
				    byte[] b = new byte[1024];
				    // Reading to the end feeds every byte through the digest; the bytes themselves
				    // are discarded.
				    while(in.read(b) > 0)	
				    	;			    									
				    if(md5HasCode.equals(StringUtils.toHexString(digester.digest())))
				    	result = true;
				    else 
				    	f.delete();
				    
				    in.close();
	    		}
		    }
	    }	    
	    catch(Exception t)	{
	    }

	    return result;
	}

    private void performUpdate() {
        try {
            if (prepareVersionData()) {
                UpdateFileInfo info;
                String localPath;
				UpdateConfig config = UpdateConfig.getInstance();
                Map verMap;
                Iterator itFileInIni;
                String fileId;
                String baseUrl;
                String curVersion;
                final int FILE_READY = 0;
				info = new UpdateFileInfo();
				verMap = new HashMap();
				// Both passes and downloadFiles() walk this same key list, so files are handled in
				// the same order.
				final Collection allFileIdsInIni = versionIni.getKeys("version");
				itFileInIni = allFileIdsInIni.iterator();
				int sizeTotal = 0;
				while (itFileInIni.hasNext()) {
					fileId = (String) itFileInIni.next();
					if (!config.isSupported(fileId)) {
						continue;
					}
					curVersion = config.getFileVersion(fileId);
					if (!needToUpdate(versionIni, fileId, curVersion)) {
						continue;
					}
					// verMap keeps the local version of every file that needs an update; later
					// passes skip ids that are not in it.
					verMap.put(fileId, curVersion);
					localPath = getDownloadPath(fileId);
					info.load(patchIni, localPath);
					// Costs are summed in an int for a single free-space check that covers the
					// whole batch.
					sizeTotal += info.getCost();
				}
				// Progress 8 means too little space; nothing has been downloaded at this point.
				if (!config.hasEnoughSpace(sizeTotal)) {
					setProgress(8);
					return;
				}
				long lastUpdateTime = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getLastUpdateTime();
				// Seconds, matching the stored time. 86400*15 is 1296000 s, so on mobile data a
				// set updated 10 days ago waits, while one updated 20 days ago goes ahead. A
				// stored 0 always passes.
				long now = System.currentTimeMillis() / 1000;
				boolean wifi = NetworkUtil.isWifi(MoSecurityApplication.getInstance().getApplicationContext());
				// 非 WiFi 下，距上次更新不足 15 天则不下载
				if(!wifi && (now < lastUpdateTime + 86400*15)){
					setProgress(10);
					UpdateSession.getInstance().recordEvent(" not wifi any more");
					return;
				}
				itFileInIni = allFileIdsInIni.iterator();
				baseUrl = config.getBaseUrl();
				// Cancel is checked before each file, so a cancel takes effect between downloads.
				while (itFileInIni.hasNext() && !this.handleCancel()) {
					fileId = (String) itFileInIni.next();
					if (!config.isSupported(fileId)) {
						continue;
					}
					curVersion = (String) verMap.get(fileId);
					if (curVersion == null) {
						continue;
					}
					if (!needToUpdate(versionIni, fileId, curVersion)) {
						continue;
					}
					localPath = getDownloadPath(fileId);
					info.load(patchIni, localPath);
					info.tag = versionIni.getValue("version", fileId);
					
					// A file already present with the right MD5 is not fetched again, but
					// downloadFiles() still applies it.
					if(checkFileMd5(fileId, info))	{
						UpdateSession.getInstance().recordEvent("fileid=" + fileId + "   is already exist!");
						continue;
					}
					downloadProgress.fileId = fileId;
					downloadProgress.totalSize = info.size;
					downloadProgress.downloadedSize = 0;
					downloadProgress.url = config.getDownloadUrl(fileId);
					setResultAndReport(4);
					
					FileOutputStream fileOutputStream = null;
					try	{
						localPath = config.getLocalPath(fileId);
						fileOutputStream = new FileOutputStream(localPath);
						UpdateDataWriter writer = new UpdateDataWriter(
								this,
								fileOutputStream);
						setResultAndReport(5);
						final int result = downloadFileWithSuffix(
								baseUrl, 
								info, 
								writer);
						// A non-zero download result becomes the progress and ends the update
						// before anything is applied.
						if(result != 0)	{
							setProgress(result);
							return;
						}
					}
					finally	{
						if(fileOutputStream != null)
							fileOutputStream.close();
						// FILE_READY is 0. Once a failed download has set a non-zero progress, the
						// partial file is removed.
						if(this.getProgress() != FILE_READY)	{
							File f = new File(config.getLocalPath(fileId));
							if(f.exists())
								f.delete();
						}
					}
					setResultAndReport(7);
				}
				// Runs only after every file is on disk; a false result leaves the data version
				// and settings unchanged.
				if(!downloadFiles(
						allFileIdsInIni.iterator(), 
						verMap))	
					return;
    			String newVersion = versionIni.getValue("version","data");				
    			UpdateSession.getInstance().recordEvent(" set dataversion = " + newVersion);
    			// The data version, the need-update flag and the last update time change only
    			// after every file was applied and renamed.
    			config.setDataVersion(newVersion);							
				AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setNeedUpdate(false);
				AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setLastUpdateTime(System.currentTimeMillis() / 1000);
				ExceptionFilter.refresh();
            }
        } catch (Exception ex) {
        	// Any exception, during either pass or while applying, ends with progress 3.
        	setProgress(3);
        }
    }

    /**
     * Returns a section name in patchIni, not a file path. It picks the phone variant when
     * UpdateConfig reports a phone or the settings flag is set, and a delta section for the file's
     * current version when one exists.
     */
    private String getDownloadPath(String fileId) {
    	String localPath;
    	UpdateConfig config = UpdateConfig.getInstance();
    	final boolean isPhone = UpdateConfig.getInstance().isPhone();
    	boolean isAvaliable = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).isAvailable();
		if (isPhone || isAvaliable) {
			localPath = PathUtil.getPhonePatchName(
					patchIni, 
					fileId,
					config.getFileVersion(fileId));
		} else {
			localPath = PathUtil.getPatchName(
					patchIni,
					fileId,
					config.getFileVersion(fileId));
		}
    	
    	return localPath;
    }

    private boolean downloadFiles(
            Iterator itAllFiles,
            Map verMap) {

        // One UpdateFileInfo is reused, and load() refills it for each id.
        UpdateFileInfo info = new UpdateFileInfo();
        UpdateConfig config = UpdateConfig.getInstance();
        final String tagDataVersion =  "version";
        if(updatedFileIds != null)	
        	updatedFileIds.clear();
        ArrayList replaceList = new ArrayList();
		while (itAllFiles.hasNext()) {
			final String fileId = (String) itAllFiles.next();
			if (!config.isSupported(fileId)) {
				continue;
			}

			String curVersion = (String) verMap
					.get(fileId);
			if (curVersion == null) {
				continue;
			}

			if (!needToUpdate(
					versionIni, 
					fileId,
					curVersion)) {
				continue;
			}

			String patchPath = getDownloadPath(fileId);
			info.load(patchIni, patchPath);
			info.tag = versionIni.getValue(
					tagDataVersion,
					fileId);
			// Each applied file is staged as a source/destination pair; the real files are swapped
			// only in the rename loop below.
			FileReplaceEntry entryRelease = new FileReplaceEntry(
					this);
			if(1 == info.deltaType)	
				deltaUpdate = true;
			// A failing id stops the loop at once, so entries staged before it are never renamed
			// and the update-failed flag stays set.
			final int result = config.applyUpdate(fileId, info, entryRelease);
			if (result != 0) {
				setProgress(result);
				UpdateSession.getInstance().recordEvent(" 数据库更新失败 file id = " + fileId);
				UpdateConfig.getInstance().setUpdateFailed(true);
				return false;
			}
			if(updatedFileIds == null)
				updatedFileIds = new HashSet();
			updatedFileIds.add(fileId);
			replaceList.add(entryRelease);
			final int pathType = config.getPathType(fileId);
			DebugLog.getInstance().log("set the path=" + fileId);
			// Path types 2 and 3 keep their stored per-file version. Other types record the server
			// version right away, before the renames below have run.
			if (2 != pathType
					&& 3 != pathType) {
				String newer = versionIni.getValue(tagDataVersion,
						fileId);
				DebugLog.getInstance().log("setFileVersion path = " + fileId);
				AppSettings.getInstance(MoSecurityApplication.getInstance()).setFileVersion(
						fileId, newer);
			}
		}
    	// A failed rename stops the remaining renames and returns false, but renames already done
    	// stay in place.
    	Iterator<FileReplaceEntry> it = replaceList.iterator();
    	while(it.hasNext())	{
    		FileReplaceEntry entry = it.next();
			UpdateSession.getInstance().recordEvent(" replace src= " + entry.srcPath + "  des = " + entry.desPath);
    		if (!UpdateFiles.renameWithRetry(entry.srcPath, entry.desPath)) {
    			UpdateSession.getInstance().recordEvent(" file replace failure, ......");
    			return false;
    		}
    	}
		
		UpdateConfig.getInstance().setUpdateFailed(false);
		return true;
	}

	private boolean prepareVersionData() {
        // Records both data versions for the report even when no update is due. Returns true only
        // when needToUpdate() holds for "data" against the local data version.
        if (versionIni != null) {
    		UpdateConfig config = UpdateConfig.getInstance();
        	final String oldVersionX = config.getDataVersion();
        	final String newVersionX = versionIni.getValue("version", "data");
        	this.setOldVersion(oldVersionX);
        	this.setNewVersion(newVersionX);
            if(needToUpdate(versionIni, "data", oldVersionX)) 
            	return true;
        } else {
            DebugLog.getInstance().log(
                "error UpdateData versionIni == null");
            
			UpdateSession.getInstance().recordEvent("error UpdateData versionIni == null");
        }
       
        return false;
    }
    
	public HashSet getUpdatedFileIds()	{
		return this.updatedFileIds;
	}
	
	public void reportUpdateInfo()	
	{
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
    	// 102 for Wi-Fi, 101 for mobile data, and 100 for anything else, such as no network.
    	int netType = NetworkUtil.isWifi(context) ? 102 : (NetworkUtil.isMobile(context) ? 101 : 100);
		int isDelta = deltaUpdate ? 1 : 0; 
    	
		// issuc is the raw progress: 0 on success or the failure code, for example 10 when the
		// update was deferred on mobile data.
		String param = "isdelta=" + isDelta + "&issuc=" + getProgress() + "&oldv=" + this.oldVersion + "&newv=" +
			this.newVersion + "&nettype=" + netType;
		KInfocReporter.getInstance().reportData("cm_update_data_info", param);
		UpdateSession.getInstance().recordEvent(param);
		DebugLog.getInstance().log(param);		
	}

	private void setOldVersion(String ver)	{
		// Null keeps the previous text, which run() has reset to "" beforehand.
		if(ver != null)
			this.oldVersion = ver;
	}

	private void setNewVersion(String ver)	{
		if (ver != null)
			this.newVersion = ver;
	}
}
