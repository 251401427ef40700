/*
 * Describes one installed package for display: its name, version, sizes, selection state, install
 * date text and a cached description of what moving its data affects. fromPackageInfo fills it
 * from a PackageInfo and takes the install time from the lastUpdateTime field or, failing that,
 * from the data directory's modification time. getMoveDescription builds its text once from the
 * install date and the move info, then reuses it.
 */
package com.alterel.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Spannable;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.dao.InstallMoveInfo;
import com.alterel.lite.R;
import com.alterel.util.PackageUtils;
import com.ixvatra.security.MoSecurityApplication;

import java.io.File;
import java.lang.reflect.Field;

public class AppPackageInfo {
	
	public String appName = "";
	public String packageName = "";
	public String versionName = "";
	public int versionCode = 0;
	
	public long installTime;
	public long cacheSize = 0;
	public boolean locked = false;
	public boolean selected = false;
	/**
	 * -1 until a size is assigned; getCodeSize and getCodeSizeBytes both return this value
	 * unchanged.
	 */
	public long codeSize = -1;
	public long dataSize = 0;
	public String note = "";
	public boolean enabled = true;
	public int appFlags = 0;
	/**
	 * Set only by setInstallTime, so it stays null until that is called.
	 */
	String installDate;
	private boolean ignored = false;
	private String moveDescription;
	/**
	 * When true, isSystemApp returns true whatever appFlags hold.
	 */
	private boolean systemOverride = false;
	
	public void setSystemOverride(boolean systemOverride) {
		this.systemOverride = systemOverride;
	}
	
	public boolean isIgnored() {
		return ignored;
	}
	
	@Override
	public String toString() {
		return  " AppName:" + this.appName + "; " +
				"PackageName:" + this.packageName + "; " +
				"VersionName:" + this.versionName + "; " +
				"VersionCode:" + this.versionCode + "; " +
				"CodeSize:" + this.codeSize + "; " +
				"DataSize: " + this.dataSize + 
				"CacheSize:" + this.cacheSize + "; " +
				"mHash:" + this.hashCode() + "; " +
				"enabled: " + this.enabled + "; " +
				"mSelected=" + selected;
	}
	public String getInstallDate() {
		return installDate;
	}
	
	/**
	 * Returns 0 when PackageUtils finds no PackageInfo for the name.
	 */
	public static long getLastUpdateTimeByPackage(String packageName) {
		PackageInfo pi = PackageUtils.getPackageInfo( packageName );
		if (  pi != null ) {
			return AppPackageInfo.getLastUpdateTime( pi );
		} else {
			return 0;
		}
	}

	/**
	 * Reads the public lastUpdateTime field by reflection. Any of the caught exceptions is printed
	 * and leaves the value at 0, which triggers the fallback.
	 */
	public static long getLastUpdateTime(PackageInfo pi) {
		long lastUpdateTime = 0;
		try {
			Field lastUpdateTimeFiled = pi.getClass().getField(
					"lastUpdateTime" );
			lastUpdateTimeFiled.setAccessible( true );
			lastUpdateTime = lastUpdateTimeFiled.getLong( pi );
		} catch ( SecurityException e ) {
			e.printStackTrace();
		} catch ( NoSuchFieldException e ) {
			e.printStackTrace();
		} catch ( IllegalArgumentException e ) {
			e.printStackTrace();
		} catch ( IllegalAccessException e ) {
			e.printStackTrace();
		}
		// Fall back to the data directory's modification time
		if ( 0 == lastUpdateTime ) {
			String dataSrcPath = pi.applicationInfo.dataDir;
			File dataSrc = new File( dataSrcPath );
			// File.lastModified returns 0 if the directory does not exist, so 0 can still be
			// returned.
			lastUpdateTime = dataSrc.lastModified();
		}
		return lastUpdateTime;
	}

	public static AppPackageInfo fromPackageInfo( Context ctx, PackageManager pm, PackageInfo pi) {
		AppPackageInfo api = new AppPackageInfo();
		ApplicationInfo appinfo = pi.applicationInfo;
		
		// A null label falls back to the package name, and setAppName turns an empty result into
		// "unknown".
		api.setAppName(appinfo.loadLabel(pm) != null ? appinfo.loadLabel(pm).toString() : pi.packageName);
		api.packageName = pi.packageName;
		api.setInstallTime( ctx,AppPackageInfo.getLastUpdateTime( pi ) );
		api.versionName = pi.versionName;
		api.appFlags = pi.applicationInfo.flags;

		return api;
	}

	public void setInstallTime(Context context,long time) {
		// A time of 0 or less keeps installTime unchanged and shows the unknown-date string
		// instead of a formatted date.
		if(time <= 0){
			installDate = context.getString(R.string.unknown_app_install_date);
		}else{
			this.installTime = time;
			installDate = CommonUtils.formatDate(time);
		}
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public boolean isSystemApp(){
		return (appFlags & ApplicationInfo.FLAG_EXTERNAL_STORAGE)!=0 || systemOverride;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setAppName(String aAppName) {
		if(TextUtils.isEmpty(aAppName)) 
			this.appName = "unknown";
		else
			this.appName = aAppName;
	}
	public long getCodeSize() {
		return codeSize;
	}
	public String getMoveDescription(Context ctx) {
		// Returns the cached text once it is built; an empty cache causes a rebuild on each call.
		if(!TextUtils.isEmpty(moveDescription)) {
			return moveDescription;
		}
		
		// Move info is looked up with the application's base context, while ctx is used only for
		// the strings.
		InstallMoveInfo info = CommonUtils.getInstallMoveInfo(MoSecurityApplication.getInstance().getBaseContext(),this);
		// Each effect reported by the move info adds a newline and its own string, in the order
		// copied, deleted, moved.
		StringBuilder des = new StringBuilder();
		if(info.isCopied()) {
			des.append("\n");
			des.append(ctx.getString(R.string.uninstall_move_effect_widget));
		}
		if(info.isDeleted()) {
			des.append("\n");
			des.append(ctx.getString(R.string.uninstall_move_effect_boot_complete));
		}
		if(info.isMoved()) {
			des.append("\n");
			des.append(ctx.getString(R.string.uninstall_move_effect_live_wallpaper));
		}
		
		// With no effects, the no-effect format gets only the install date; otherwise the effect
		// lines go in as the second argument.
		if(TextUtils.isEmpty(des)) {
			moveDescription = String.format(ctx.getResources().getString(R.string.move_data_des_no_effect),getInstallDate());
		}else {
			moveDescription = String.format(ctx.getResources().getString(R.string.move_data_des),getInstallDate(), des.toString());
		}
		
		return moveDescription;
	}
	public long getCodeSizeBytes() {
		return codeSize;
	}
	public void setSelected(boolean value) {
		this.selected = value;
	}
	public Spannable getFormattedMoveDescription() {
		return CommonUtils.toSpannable(getMoveDescription(MoSecurityApplication.getInstance().getBaseContext()));
	}
}
