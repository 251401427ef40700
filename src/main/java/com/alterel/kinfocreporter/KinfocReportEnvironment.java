/*
 * Adapts this app to the reporting library's InfocEnvironment. Each override answers one question
 * the library asks by delegating to an app helper: AppSettings for persisted values, CommonUtils
 * for device and network facts, SyncIpcClient for cross-process sync and ShortcutHelper for
 * launcher details. The class keeps no fields, because persisted state lives in AppSettings, which
 * every call looks up through the application context when it runs. A few overrides return fixed
 * values. isTodayFirstReport also writes, so its result depends on earlier calls.
 */
package com.alterel.kinfocreporter;

import android.app.Application;
import android.content.Context;
import android.os.RemoteException;

import com.alterel.common.CommonUtils;
import com.alterel.common.NativeLibLoader;
import com.alterel.common.ApkNativeLibLoader;
import com.alterel.common.ShortcutHelper;
import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.alterel.kinfoc.base.InfocEnvironment;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.synipc.SyncIpcClient;
import com.alterel.util.DigestUtil;
import com.conflit.check.CmDumpConfig;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.update.UpdateFiles;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

public class KinfocReportEnvironment extends InfocEnvironment {
    @Override
    public boolean isServiceProcess() {
        return ProcessRole.isServiceProcess();
    }

    @Override
    public Application getApplication() {
        return MoSecurityApplication.getInstance();
    }

    @Override
    public long getSessionId() {
        // The session id lives in AppSettings rather than in memory, so a value stored by
        // setSessionId is what any later getSessionId reads back.
        return AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getInfocSessionId();
    }

    @Override
    public void setSessionId(long sid) {
        AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setInfocSessionId(sid);
    }

    @Override
    public File getFilesDir() {
        return UpdateFiles.getFilesDirWithRetry(MoSecurityApplication.getInstance().getApplicationContext());
    }

    @Override
    public String getFileDigest(File file) {
        return DigestUtil.digestFile(file);
    }

    @Override
    public String getStreamDigest(InputStream inputStream) {
        return DigestUtil.digestStream(inputStream);
    }

    @Override
    public boolean loadNativeLibrary(boolean debug) {
        return NativeLibLoader.loadLibrary(debug);
    }

    @Override
    public String getNativeLibName() {
        // The name kcmutil is repeated in getLocalLibPath and getInstallLibPath, and all three
        // must match. Each path call builds a new ApkNativeLibLoader.
        return "kcmutil";
    }

    @Override
    public String getLocalLibPath() {
        return new ApkNativeLibLoader("kcmutil").getLocalLibPath();
    }

    @Override
    public String getInstallLibPath() {
        return new ApkNativeLibLoader("kcmutil").getInstallPath();
    }

    @Override
    public boolean isReportEnabled() {
        // Read from AppSettings on every call, so a change there takes effect at the library's
        // next check.
        return AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).isReportEnabled();
    }

    @Override
    public long getLastReportTime() {
        return AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getLastReportTime();
    }

    @Override
    public void setString(String key, String value) {
        AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setString(key, value);
    }

    @Override
    public String getString(String key) {
        return AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getString(key);
    }

    @Override
    public int getReportCount() {
        // getReportCount and setReportCount read and write the same AppSettings value, so the
        // library's count survives for as long as that store keeps it.
        return AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getReportCount();
    }

    @Override
    public int getVersionCode() {
        // This is a literal rather than a value read from the package manifest, so it changes only
        // when it is edited here.
        return 10002036;
    }

    @Override
    public void setReportCount(int count) {
        AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setReportCount(count);
    }

    @Override
    public long getLong(String key) {
        // Keys pass straight through to AppSettings, as they do in setString and getString, so the
        // library's keys share one store with the app's own settings and must not collide with
        // them.
        return AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getLongValue(key);
    }

    @Override
    public void setLong(String key, long value) {
        AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setLongValue(key, value);
    }

    @Override
    public void notifySync() {
        // A failed binder call is printed and swallowed, so the caller cannot tell whether the
        // sync request reached the service.
        try {
            SyncIpcClient.getInstance().getService().notifySync();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSyncing() {
        // On RemoteException this returns false, so an unreachable sync service looks the same as
        // an idle one.
        try {
            return SyncIpcClient.getInstance().getService().isSyncing();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setSyncData(boolean isSyncData) {
        AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setSyncData(isSyncData);
    }

    @Override
    public boolean isSyncData() {
        return AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).isSyncData();
    }

    @Override
    public boolean isDelayedSend() {
        return false;
    }

    @Override
    public double getDeviceRatio() {
        return CommonUtils.getDeviceRatio();
    }

    @Override
    public int getDeviceLevel() {
        return CommonUtils.getDeviceLevel();
    }

    @Override
    public boolean isNetworkConnected(Context context) {
        return CommonUtils.isNetworkConnected(context);
    }

    @Override
    public int getNetworkType(Context context) {
        return CommonUtils.getNetworkType(context);
    }

    @Override
    public int getScreenDpi() {
        return CommonUtils.getScreenDpi();
    }

    @Override
    public boolean fileExistsIn(String folderPath, String filePath) {
        return CommonUtils.fileExistsIn(MoSecurityApplication.getInstance().getApplicationContext(), folderPath, filePath);
    }

    @Override
    public String getAppName() {
        // Reads the app_name string resource, so the result follows the device locale.
        return MoSecurityApplication.getInstance().getApplicationContext().getString(R.string.app_name);
    }

    @Override
    public String getDeviceId() {
        return CommonUtils.getDeviceId();
    }

    @Override
    public String getChannelId() {
        return CommonUtils.getChannelId();
    }

    @Override
    public boolean copyFile(String fileName, File outputPath, boolean isAsset) {
        return CommonUtils.copyFile(fileName, outputPath, isAsset);
    }

    @Override
    public int getNetworkCode(int network) {
        return CommonUtils.getNetworkCode(network);
    }

    @Override
    public int randomInt(int min, int max) {
        return CommonUtils.randomInt(min, max);
    }

    @Override
    public boolean isRootSupported() {
        return RootManager.getInstance().isSupported();
    }

    @Override
    public String getCountryCode() {
        return CommonUtils.getCountryCode();
    }

    @Override
    public String getUserId() {
        return BaseStatsReporter.getUserId();
    }

    @Override
    public String getDeviceTag() {
        return BaseStatsReporter.getDeviceTag();
    }

    @Override
    public int getOsLevel() {
        return CommonUtils.getOsLevel();
    }

    @Override
    public int getProductId() {
        // A fixed product id that, unlike the settings-backed values, cannot change at run time.
        return 2;
    }

    @Override
    public String getPartnerTag() {
        return BaseStatsReporter.getPartnerTag();
    }

    @Override
    public String getLauncherPackage(boolean hasProcess) {
        return ShortcutHelper.getInstance().getLauncherPackage(hasProcess);
    }

    @Override
    public boolean isKnownLauncher(String process) {
        return ShortcutHelper.isKnownLauncher(process);
    }

    @Override
    public String getMainActivityName() {
        return ShortcutHelper.getMainActivityName();
    }

	@Override
	public int getActTypeXmlId() {
		return R.xml.act_type;
	}

	
	/**
	 * Compares the year, month and day of month of the stored time against now, using the Date
	 * getters, which work in the default time zone. A stored time of 0 falls on the epoch date, so
	 * it does not match today.
	 */
	private static  boolean isSameDay(long frsttime){
		Date date = new Date(frsttime);
		Date currendate = new Date();
		if(date != null && (date.getYear() == currendate.getYear()) && 
				(date.getMonth() == currendate.getMonth()) &&  
				(date.getDate() == currendate.getDate())){
			return true;
		}
		return  false;
	}
	@Override
	public boolean isTodayFirstReport() {
		Context context = MoSecurityApplication.getInstance().getApplicationContext();
		long frsttime = AppSettings.getInstance(context).getLong("isTodayFirstReport__", 0L);
		boolean first = false;
		if(!isSameDay(frsttime)){
			first = true;
		}
		if(first){
			AppSettings.getInstance(context).setLong("isTodayFirstReport__", System.currentTimeMillis());
		}
		return first;
	}

	@Override
	public boolean isCnBuild() {
		return CmDumpConfig.isCnBuild();
	}

	
}
