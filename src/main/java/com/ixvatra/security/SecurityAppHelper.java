/*
 * Static helpers for package and version info and for the app's storage directories.
 * getStorageRootDir underlies the directory helpers: it prefers the application's existing
 * external files directory, otherwise uses a folder named by UpdateConfig under external storage,
 * and tries to create the result. getTmpDir and getDataDirPath build on that root, and
 * getCacheDirPath falls back to the internal cache when the root is empty. The package-info
 * version helpers return null or -1 when the lookup throws.
 */
package com.ixvatra.security;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.ixvatra.security.update.UpdateConfig;

import java.io.File;

/**
 * 应用帮助类
 */
public class SecurityAppHelper {
    
    /**
     * Evaluated once when the class loads; MoSecurityApplication reads it to choose between an
     * immediate and a delayed init.
     */
    public static boolean isMultiCore = isMultiCoreCpu();
    
    // 存在第二个CPU核心目录即视为多核
    private static boolean
    isMultiCoreCpu() {
        return new File("/sys/devices/system/cpu/cpu1").isDirectory();
    }

    public static String getClassPackageName(Context context) {
		return new ComponentName(context, context.getClass()).getPackageName();
	}
	
	public static String getAppPackageName() {
		return MoSecurityApplication.getInstance().getPackageName();
	}

	/** The main process runs under the package name. */
	public static String getProcessName() {
		return getAppPackageName();
	}

	public static String getAppClassPackageName() {
		final MoSecurityApplication app = MoSecurityApplication.getInstance();
		return new ComponentName(app, app.getClass()).getPackageName();
	}
	
	// 获取版本号对应的字符串以及其名称
	public static String getVersionLabel(Context context) {
		// The format is versionName(versionCode), e.g. name 2.1 and code 21 give "2.1(21)"; any
		// lookup failure yields null.
		String label = null;
		ComponentName comp = new ComponentName(context, context.getClass());
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					comp.getPackageName(), 0);
			label = pinfo.versionName + "(" + pinfo.versionCode + ")";
		} catch (Exception e) {
			label = null;
		}
		return label;
	}
	
	// 获取版本号字符串名称
	public static String getVersionName(Context context) {
		String versionName = null;
		ComponentName comp = new ComponentName(context, context.getClass());
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					comp.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (Exception e) {
			versionName = null;
		}
		return versionName;
	}
	//获取版本号
	public static int getVersionCode(Context context){
		// -1 marks a failed lookup; it is kept when getPackageInfo throws.
		int versionCode = -1;
		ComponentName comp = new ComponentName(context, context.getClass());
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					comp.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {
			versionCode = -1;
		}
		
		return versionCode;
		
	}
	/**
	 * 返回一个固定的常量。
	 */
	public static String getAppVersionName() {
        return "1.0.0";
	}
	/**
	 * 返回一个固定的常量。
	 */
	public static int getAppVersionCode() {
        return 10002036;
	}
	
	public static String getAppVersionLabel() {
		// Same format as getVersionLabel but built from the fixed constants, giving
		// "1.0.0(10002036)".
		return getAppVersionName() + "(" + getAppVersionCode() + ")";
	}
	
	/**
	 * @return <b>备份的路径</b>
	 */
	public static String getBackupDir(){
		// An empty or null root name yields null; otherwise the result is the external storage
		// path plus the root name, ending in /backup/.
		final String rootName = UpdateConfig.getInstance().getRootDirName();
		return TextUtils.isEmpty(rootName)?null
				:new File(Environment.getExternalStorageDirectory(), rootName).getAbsolutePath()
				+ "/backup/";
	}
	
	/**
	 * {@link #getStorageRootDir()}的基础上加了tmp目录，用于临时存放文件。
	 * @return 临时目录路径或null
	 */
	public static String getTmpDir(){
		String s = getStorageRootDir();
		if (s == null) {
			return null;
		}
		s += "/tmp/";
		final File dir = new File(s);
		// A plain file at the tmp path is deleted and replaced by a directory. The path is
		// returned only if a directory exists afterwards, otherwise null.
		if(!dir.exists() || dir.isFile()){
			dir.delete();
			dir.mkdir();
		}
		return dir.exists() && dir.isDirectory()?s:null;
	}
	
	/**
	 * 取缓存目录位置，软件存储根目录不可用时取内部存储区缓存目录
	 * @return File Path or null:内外卡都不可用的情况下
	 */
	public static String getCacheDirPath() {
		String externalDataDirPath = getStorageRootDir();
		if (TextUtils.isEmpty(externalDataDirPath)) {
			final File cache = MoSecurityApplication.getInstance().getCacheDir();
			if (cache != null) {
				externalDataDirPath = cache.getAbsolutePath();
			} else{
				externalDataDirPath = null;
			}
		}
		return externalDataDirPath;
	}
	
	/** The app's own data directory on the storage: the storage root. */
	public static String getDataDirPath() {
		return getStorageRootDir();
	}

	/**
	 * 取软件存储根目录，优先取应用的外部数据目录，在没有的时候取SD卡下的应用目录 <br>
	 * 在内外卡都不可用的情况下，返回null 
	 * @return 路径字符串 或null：内外卡都不可用的情况下
	 */
	public static String getStorageRootDir() {
		String storageDir = null;
		File externalDataDir = null;
		try {
			externalDataDir =
			        MoSecurityApplication.getInstance().getExternalDataDir();
		} catch (NullPointerException e) {
		}
		// The external files directory counts only if it already exists; otherwise the fallback
		// under external storage is used.
		if (externalDataDir != null && externalDataDir.exists()) {
			storageDir = externalDataDir.getAbsolutePath();
		}
		if (storageDir == null
				&& Environment.getExternalStorageDirectory() != null) {
			final String rootName = UpdateConfig.getInstance().getRootDirName();
			storageDir = new File(Environment.getExternalStorageDirectory(), rootName).getAbsolutePath();
		}
		
		// Directory creation is tried on every call; any exception is logged and the path is
		// returned whether or not creation succeeded.
		try {
			// 确保目录存在
			File d= new File(storageDir + "/");
			d.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return storageDir;
	}

    /**
     * 判断用户是否为受限用户
     *
     * @return true：用户不受限；false：用户受限
     */
    public static boolean isNotRestricted() {
        return !CommonUtils.isRestricted();
    }
    
}
