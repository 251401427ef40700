/*
 * Holds one installed app's record for the uninstall and app-freeze lists: the sizes of the APK,
 * data, cache, external data, OBB and leftover files, plus install time, usage score, running
 * memory and an optional cloud PreinstallInfo record. The size getters build on each other: app
 * total and external total feed getSortableSize, which also adds leftover files, while
 * getTotalSize uses the suggested leftover size instead. toContentValues and fromCursor map the
 * record to and from a database row using the same column keys, with path lists joined by ':'. The
 * text builders combine PreinstallInfo fields, flags and string resources into Spannable detail,
 * description and stop-suggestion text. The locale and category data are static, so every instance
 * shares them, and setInstallTime loads the locale on first use.
 */
package com.drarivik.cleaner.bean;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.settings.LanguageLocale;
import com.alterel.ui.app.data.PreinstallInfo;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UninstallAppInfo {
	/**
	 * Size of leftover files, counted by getSortableSize and stored under "remain_file_size".
	 */
	private long remainFileSize = 0;
	/**
	 * Starts true; fromCursor sets it from whether the is_advanced_remain column equals 1.
	 */
	private boolean advancedRemain = true;
	private long appSize = 0;
	private long externalDataSize = 0;

	private ApplicationInfo appInfo = null;
	private boolean selected = false;
	private boolean locationAuto = false;
	private boolean hidden = false;

	private String packageName;
	private String appName;
	private String versionName;

	private File dataDir = null;
	private File cacheDir = null;
	/**
	 * Stays -1 until setListIndex is called; getListSize returns this value unchanged.
	 */
	private int listIndex = -1;

	private String description = "";
	private long obbSize = 0;

	private int sortKey = -1;

	// 0.3999999 marks "no usage data"
	private double usageScore = 0.3999999;
	/**
	 * Only updateUsage writes this, and it only ever sets it to true.
	 */
	private boolean staleFlag = false;

	private boolean checked = false;

	private boolean frequentlyUsed = false;

	private long installTime = 0;

	/**
	 * Written by computeSortScore; if the app has no running memory and no PreinstallInfo, the
	 * previous value is left in place.
	 */
	public float sortScore = 0;

	private long runningMemory = 0;

	private long firstCheckoutTime = 0;

	private int stopLevel = 0;
	private boolean flaggedForStop = false;
	private int reserved = 0;

	private boolean running = false;
	private boolean recentlyInstalled = false;

	PreinstallInfo preinstallInfo = null;

	private List tags = null;

	private boolean recommendedUninstall = false;

	/**
	 * Starts at -1, but setLastUsedTime clamps any negative value to 0, so -1 only survives until
	 * the first call.
	 */
	private long lastUsedTime = -1; // milli seconds

	private int type;

	/**
	 * Shared by every instance and passed to CommonUtils.formatDate; filled lazily by
	 * setInstallTime when still null.
	 */
	private static LanguageLocale settings = null;

	/**
	 * Passing this value as lastUsedTime to updateUsage resets the score to the 0.3999999 no-data
	 * marker.
	 */
	public static long unsetTime = -1;

	/**
	 * Read together with remainFilePaths by hasSuggestedRemain; both must be present for
	 * getTotalSize to count this size.
	 */
	private long suggestedRemainSize = 0;
	/**
	 * Created here and only ever appended to, so it is never null; toContentValues skips it when
	 * empty.
	 */
	private ArrayList remainFilePaths = new ArrayList();

	/**
	 * Every constructor creates this, and setInstallTime changes it in place, so callers that hold
	 * the returned Date see later updates.
	 */
	private Date installDate = null;
	private String installDateText = null;
	public static void setSettings(LanguageLocale setting){
		settings = setting;
	}

	private static String categoryData = "";
	private int from = 0;
	private int position = -1;

	/**
	 * The stored app category data (AppSettings "category_data"), shared by all entries of a scan.
	 */
	public static void setCategoryData(String data) {
		categoryData = data;
	}

	/** Where the list was opened from, for the reports. */
	public void setFrom(int from) {
		this.from = from;
	}

	/** The entry's position in the shown list, for the reports. */
	public void setPosition(int position) {
		this.position = position;
	}

	/** The list limit stored for the package (see setListIndex). */
	public int getListSize() {
		return listIndex;
	}

	/** The space the app takes, as sorted and summed in the lists. */
	public long getSize() {
		return getSortableSize();
	}

	/** The cloud record that says whether the app may be stopped (getISSTOP). */
	public PreinstallInfo getStopInfo() {
		return getPreinstallInfo();
	}

	/** The cloud record with the recommend type and reason, or null when none was found. */
	public PreinstallInfo getRecommendInfo() {
		return getPreinstallInfo();
	}

	/**
	 * Asks CommonUtils on every call rather than caching the answer.
	 */
	public boolean isInstalled() {
		return CommonUtils.isPackageInstalled(MoSecurityApplication.getInstance(), packageName);
	}
	
	/**
	 * Used by fromCursor; the package name stays null until set, and the date text stays the
	 * unknown-date string until setInstallTime runs.
	 */
	public UninstallAppInfo() {
		super();
		this.installDate = new Date();
		Context c = MoSecurityApplication.getInstance();
		this.installDateText = c
				.getString(R.string.unknown_app_install_date);
		appInfo = null;
	}

	/**
	 * Like the default constructor, this reads a string resource, so the application instance must
	 * already exist.
	 */
	public UninstallAppInfo(String packageName, ApplicationInfo appInfo) {
		Context c = MoSecurityApplication.getInstance();
		this.packageName = packageName;
		this.appInfo = appInfo;
		this.installDate = new Date();
		this.installDateText = c.getString(R.string.unknown_app_install_date);
	}

	/**
	 * Recent means installed within three days (1000L*60*60*24*3 = 259,200,000 ms); the long
	 * literal keeps the product from overflowing int. For example, an install 2 days ago gives
	 * true, and an installTime of 0 gives false.
	 */
	private void updateRecentFlag() {
		long now = System.currentTimeMillis();

		long installTime = getInstallTime();
		if (installTime > 0) {
			this.recentlyInstalled = ((now - installTime) <= (1000L * 60 * 60 * 24 * 3));
		} else {
			this.recentlyInstalled = false;
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void setFlaggedForStop(boolean flag) {
		this.flaggedForStop = flag;
	}

	private void prepareRecommended() {
	}

	private void refreshRecommended() {
	}
	
	public void setRecommendedUninstall(boolean recommendedUninstall) {
		this.recommendedUninstall = recommendedUninstall;

		if (this.recommendedUninstall) {
			prepareRecommended();
			refreshRecommended();
		}
	}

	public boolean isRecommendedUninstall() {
		return this.recommendedUninstall;
	}

	public int getStopLevel() {
		return stopLevel;
	}

	/**
	 * Truncates the stored lastUsedTime value to whole days by integer division; for example,
	 * 200,000,000 ms gives 2.
	 */
	public int getDaysSinceLastUsed() {
		return (int) (lastUsedTime / 1000 / 60 / 60 / 24);
	}

	public double getUsageScore() {
		return this.usageScore;
	}

	/**
	 * Uses the same 0.09 cut-off as the RarelyUsed label in getUsageLabel; the no-data marker
	 * 0.3999999 is not counted as rare.
	 */
	public boolean isRarelyUsed() {
		return (this.usageScore < 0.09);
	}

	public void setLastUsedTime(long lastUsedTime) {
		this.lastUsedTime = lastUsedTime;

		if (this.lastUsedTime < 0) {
			this.lastUsedTime = 0;
		}
	}

	public long getLastUsedTime() {
		return lastUsedTime;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}

	private int rank = 0;

	public boolean isAdvancedRemain() {
		return advancedRemain;
	}

	public void setAdvancedRemain(boolean advancedRemain) {
		this.advancedRemain = advancedRemain;
	}

	public boolean isFrequentlyUsed() {
		return frequentlyUsed;
	}

	/**
	 * Stays null until it is set or parsed from a row; toContentValues omits the column while it
	 * is null.
	 */
	private ArrayList externalDataPaths;

	public void setExternalDataPaths(ArrayList path) {
		this.externalDataPaths = path;
	}

	public ArrayList getExternalDataPaths() {
		return externalDataPaths;
	}

	public void setSortKey(int newKey) {
		this.sortKey = newKey;
	}

	public int getSortKey() {
		return this.sortKey;
	}

	public void setListIndex(int listIndex) {
		this.listIndex = listIndex;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAppInfo(ApplicationInfo app) {
		this.appInfo = app;
	}

	/**
	 * True for a system (preinstalled) app, as every caller reads it (evt.system = isUserApp(),
	 * FILTER_PREINSTALL, containsSystemApp). A null appInfo counts as false.
	 */
	public boolean isUserApp() {
		boolean bRet = false;
		if (appInfo != null) {
			bRet = CommonUtils.isSystemApp(appInfo.flags);
		}
		return bRet;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Logs every call together with the normalized app name.
	 */
	public void setAppSize(long value) {
		Log.d("uninstallAppInfo", " appSize == " + value + " getAppName= " + getAppName());
		this.appSize = value;
	}

	public long getAppSize() {
		return this.appSize;
	}
	
	public long getRemainFileSize() {
		return remainFileSize;
	}

	public String getInstallDateText() {
		return this.installDateText;
	}

	public Date getInstallDate() {
		return this.installDate;
	}

	/**
	 * installTime must be stored before updateRecentFlag runs, because that method reads it back
	 * through getInstallTime; installDate is then moved to the same instant, and the date text is
	 * formatted with the shared locale, which is loaded from AppSettings only if no caller set it
	 * first.
	 */
	public void setInstallTime(long installTime) {
		this.installTime = installTime;
		updateRecentFlag();

		this.installDate.setTime(installTime);

		if (settings == null) {
			UninstallAppInfo.setSettings(AppSettings.getInstance(
					MoSecurityApplication.getInstance()).getLanguageLocale(
					MoSecurityApplication.getInstance()));
		}

		this.installDateText = CommonUtils
				.formatDate(installTime,
						settings);
	}

	public long getInstallTime() {
		return this.installTime;
	}

	public android.content.pm.ApplicationInfo getAppInfo() {
		return this.appInfo;
	}

	/**
	 * Returns the name passed through CommonUtils.normalizeName; toString prints the raw field
	 * instead.
	 */
	public String getAppName() {
		return CommonUtils.normalizeName(this.appName);
	}

	public void setAppName(String connironment) {
		this.appName = connironment;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setExternalDataSize(long externalDataSize) {
		this.externalDataSize = externalDataSize;
	}

	public long getExternalDataSize() {
		return externalDataSize;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	boolean isLocationAuto() {
		return locationAuto;
	}
	
	
	public void setLocationAuto(boolean locationAuto) {
		this.locationAuto = locationAuto;
	}

	/**
	 * Returns false whenever appInfo is null, which is the case for records built by fromCursor.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public boolean isInstalledOnSdCard() {
		boolean b = false;
		if (null == appInfo) {
			b = false;
		} else {
			b = CommonUtils.isOnExternalStorage(appInfo);
		}
		return b;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setRemainFileSize(long value) {
		this.remainFileSize = value;
	}
	
	/**
	 * Because the two setters are private, this is the only public way to set data and cache
	 * sizes; fromCursor is the other path in.
	 */
	public void setDataAndCacheSize(long dataSize, long cacheSize) {
		Log.d("uninstallAppInfo", " dataSize == " + dataSize + " cacheSize= " + cacheSize + " getAppName= " + getAppName());
		setAppDataSize(dataSize);
		setAppDataCacheSize(cacheSize);
	}
	
	public long getAppDataTotal() {
		return getAppDataSize() + getAppDataCacheSize();
	}
	
	/**
	 * True only when the app is not already on external storage and the auto-location flag is set.
	 */
	public boolean isAutoMovable() {
		return !isInstalledOnSdCard() && isLocationAuto();
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("-----------------[" + appName + "]" ).append("\n");
		buf.append(" REMAIN SIZE   = " + getRemainFileSize() ).append("\n");
		buf.append(" REMAIN PATH   = " + getExternalDataPaths() ).append("\n");
		buf.append("   + SUGGESTED = " + getSuggestedRemainSize() ).append("\n");
		buf.append("   + SUGGESTED = " + getRemainFilePaths() ).append("\n");
		
		buf.append(" SORTABLE SIZE = " + getSortableSize() ).append("\n");
		return buf.toString();
	}
	
	public void setObbSize(long value) {
		this.obbSize = value;
	}

	public long getObbSize() {
		return obbSize;
	}

	/**
	 * Adds leftover, external and app totals; for example, remain 10 + (external data 20 + OBB 5)
	 * + (APK 100 + data 30 + cache 5) = 170.
	 */
	public long getSortableSize() {
		return getRemainFileSize() + getExternalTotalSize()
				+ getAppTotalSize();
	}

	public long getAppTotalSize() {
		return getAppSize() + getAppDataTotal();
	}
	
	public long getExternalTotalSize() {
		return getExternalDataSize() + getObbSize();
	}

	/**
	 * String fields and the path list are written only when non-null, so the matching columns are
	 * simply absent in that case; path lists are joined with ':' so that fromCursor can split them
	 * back on the same character.
	 */
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		if (getPackageName() != null) {
			cv.put("pn", getPackageName());
		}
		if (getVersionName() != null) {
			cv.put("version_name", getVersionName());
		}
		if (getAppName() != null) {
			cv.put("app_name", getAppName());
		}
		cv.put("app_size", getAppSize());
		cv.put("app_data_size", getAppDataSize());
		cv.put("app_data_cache", getAppDataCacheSize());
		cv.put("external_android_data_size", getExternalDataSize());
		cv.put("obb_size", getObbSize());
		cv.put("remain_file_size", getRemainFileSize());
		cv.put("install_date", getInstallDate().getTime());
		if (appInfo != null) {
			cv.put("flasgs", appInfo.flags);
		}
		if (externalDataPaths != null) {
			cv.put("external_android_data_path",
					TextUtils.join(":", externalDataPaths));
		}
		cv.put("is_location_auto", isLocationAuto());
		cv.put("is_installation_sd", isInstalledOnSdCard());
		cv.put("recommended_uninstall_status",
				isRecommendedUninstall());
		cv.put("is_auto_start", isAutoStart());
		if (getDescription() != null) {
			cv.put("description", getDescription());
		}
		cv.put("first_checkout_time", getFirstCheckoutTime());
		cv.put("is_advanced_remain", isAdvancedRemain());
		
		if (!remainFilePaths.isEmpty()) {
			cv.put("rfps",  TextUtils.join(":", remainFilePaths));
		}
		
		cv.put("rfss", getSuggestedRemainSize());

		return cv;
	}

	public long getSuggestedRemainSize() {
		return suggestedRemainSize;
	}
	
	public ArrayList getRemainFilePaths() {
		return remainFilePaths;
	}
	
	/**
	 * Both parts are required: a positive size and at least one path.
	 */
	public boolean hasSuggestedRemain() {
		return (getSuggestedRemainSize() > 0 && 
				(getRemainFilePaths() != null  && 
				 getRemainFilePaths().size() > 0));
	}
	
	/**
	 * Unlike getSortableSize, this ignores remainFileSize and adds the suggested size only when
	 * hasSuggestedRemain holds; with the numbers from getSortableSize plus suggested 40 and one
	 * path, the result is 25 + 135 + 40 = 200, or 160 with no paths.
	 */
	public long getTotalSize() {
		if (hasSuggestedRemain()) {
			return getExternalTotalSize() + getAppTotalSize() + getSuggestedRemainSize();
		} else {
			return getExternalTotalSize() + getAppTotalSize();
		}
	}
	
	/**
	 * The cursor must already sit on a row; appInfo is never restored, so isUserApp and
	 * isInstalledOnSdCard both return false on the result, and setInstallTime runs here, which
	 * also recomputes the recent flag and the date text.
	 */
	public static UninstallAppInfo fromCursor(Cursor cursor) {
		UninstallAppInfo info = new UninstallAppInfo();
		info.setPackageName(cursor.getString(cursor.getColumnIndex("pn")));
		info.setAppName(cursor.getString(cursor.getColumnIndex("app_name")));
		info.setVersionName(cursor.getString(cursor
				.getColumnIndex("version_name")));
		info.setAppDataSize(cursor.getLong(cursor.getColumnIndex("app_data_size")));
		info.setAppDataCacheSize(cursor.getLong(cursor.getColumnIndex("app_data_cache")));
		info.setAppSize(cursor.getLong(cursor.getColumnIndex("app_size")));
		info.setExternalDataSize(cursor.getLong(cursor
				.getColumnIndex("external_android_data_size")));
		info.setObbSize(cursor.getLong(cursor.getColumnIndex("obb_size")));
		info.setRemainFileSize(cursor.getLong(cursor.getColumnIndex("remain_file_size")));
		info.setInstallTime(cursor.getLong(cursor.getColumnIndex("install_date")));
		
		String paths = cursor.getString(cursor
				.getColumnIndex("external_android_data_path"));
		// Null or empty column values leave the path fields untouched, which covers rows where
		// toContentValues skipped the column.
		info.parseExternalDataPaths(paths);

		String rfps_paths = cursor.getString(cursor
				.getColumnIndex("rfps"));
		info.parseRemainFilePaths(rfps_paths);

		long rfss = cursor.getLong(cursor
				.getColumnIndex("rfss"));
		info.setSuggestedRemainSize(rfss);
		
		info.setLocationAuto(cursor.getInt(cursor.getColumnIndex("is_location_auto")) == 1 ? true
				: false);
		
		info.setAdvancedRemain(cursor.getInt(cursor.getColumnIndex("is_advanced_remain")) == 1 ? true
				: false);
		
		info.setHidden(cursor.getInt(cursor.getColumnIndex("is_installation_sd")) == 1 ? true
				: false);
		
		info.setDescription(cursor.getString(cursor
				.getColumnIndex("description")));
		
		info.setAutoStart(cursor.getInt(cursor
				.getColumnIndex("is_auto_start")) == 1 ? true : false);
		
		info.setFirstCheckoutTime(cursor.getLong(cursor
				.getColumnIndex("first_checkout_time")));
		return info;
	}

	public void setSuggestedRemainSize(long suggestedRemainSize) {
		this.suggestedRemainSize = suggestedRemainSize;
	}

	/**
	 * Appends to the existing list; a null argument is ignored.
	 */
	public void addRemainFilePaths(ArrayList remainFilePaths) {
		if (remainFilePaths != null) {
			this.remainFilePaths.addAll(remainFilePaths);
		}
	}
	
	/**
	 * Appends rather than replaces, so parsing twice duplicates entries; for example, "a:b" adds
	 * "a" and "b", while null or "" adds nothing.
	 */
	public void parseRemainFilePaths(String str) {
		if (!TextUtils.isEmpty(str)) {
			
			String[] paths = str.split(":");
			
			if (paths != null) {
				for (String path : paths) {
					remainFilePaths.add(path);
				}
			}
		}
	}
	
	private void setAppDataCacheSize(long appDataCacheSize) {
		this.appDataCacheSize = appDataCacheSize;
	}
	private void setAppDataSize(long appDataSize) {
		this.appDataSize = appDataSize;
	}
	
	public long getAppDataCacheSize() {
		return this.appDataCacheSize;
	}
	
	public long getAppDataSize() {
		return this.appDataSize;
	}

	/**
	 * Replaces the whole list, unlike parseRemainFilePaths; null or an empty string leaves any
	 * earlier list in place.
	 */
	private void parseExternalDataPaths(String extrnalData) {
		if (!TextUtils.isEmpty(extrnalData)) {
			String[] splitEd = extrnalData.split(":");
			ArrayList lp = new ArrayList();
			for (String p : splitEd) {
				lp.add(p);
			}
			this.externalDataPaths = lp;
		}
	}

	
	long appDataCacheSize = 0;
	long appDataSize = 0;
	String label = null;
	String pkgName = null;
	String iconPath = null;

	/**
	 * The installed size slot falls back to the "computing" string while the app total is 0, and
	 * the data slot is filled only when external plus leftover size is positive; the formatted
	 * text loses its first line, and the frequent-use prompt and feedback hint are added only when
	 * both the flag and the argument are true.
	 */
	public Spannable getDetailSpannable(boolean showStopSuggestion) {
		Context context = MoSecurityApplication.getInstance().getBaseContext();

		long din = 0;
		long asize = getAppTotalSize();

		din = getExternalTotalSize() + getRemainFileSize();
		
		String data = (din > 0 ? context.getString(
				R.string.uninstall_app_details_data,
				CommonUtils.formatSizeCompact(din)) : "");

		String messageTemplate = context
				.getString(R.string.uninstall_app_details_r2);

		String msg = String.format(messageTemplate, getAppName(),
				getVersionName(), getInstallDateText(), (asize > 0 ? CommonUtils.formatSize(asize)
						: context
								.getString(R.string.settings_cm_app_dialog_move_apps_computing)),// calc
																									// app
																									// size
				data);

		// drop the first line of the formatted message
		msg = sliceLines(msg, 1, -1);

		if (this.isFrequentlyUsed() && showStopSuggestion) {
			msg += "\n";
			String prompt = String.format("\n%s",
					context.getString(R.string.use_freq));
			msg += prompt;
			msg += String
					.format("\n%s", context.getString(R.string.uninstall_unused_feedback_hint));
		}

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(CommonUtils.toStyledText(msg));

		return ssb;
	}

	/**
	 * Returns an empty builder when there is no cloud record or its DESC is null.
	 */
	public Spannable getDescriptionSpannable() {

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		if (getPreinstallInfo() != null
				&& getPreinstallInfo().getDESC() != null) {
			ssb.append(getPreinstallInfo().getDESC());
		} else {
			ssb.append("");
		}

		return ssb;
	}
	
	/**
	 * Builds up to three parts in order: the cloud description ending in the full-stop string, the
	 * stop status when ISSTOP holds, and a coloured suggestion. In every branch a non-empty
	 * STOPRISKINFO replaces the built suggestion text. When ISSTOP holds, RECOMMENDTYPE > 0 picks
	 * the suggest wording and 0 picks the can wording, while a negative type adds no suggestion.
	 * When there is no record or ISSTOP is false, the not-suggested wording is added in red.
	 */
	public Spannable getStopSuggestionSpannable() {
		Context context = MoSecurityApplication.getInstance().getBaseContext();
		boolean rootAllow = RootManager.getInstance().isConnected();

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		
		if (getPreinstallInfo() != null &&
				!TextUtils.isEmpty(getPreinstallInfo().getDESC())) {
			// apk描述
			ssb.append(getPreinstallInfo().getDESC());
			if (!getPreinstallInfo().getDESC().endsWith(
					context.getString(R.string.freeze_juhao))) {
				ssb.append(context.getString(R.string.freeze_juhao));
			}
			ssb.append("\n");
		}

		if (getPreinstallInfo() != null && getPreinstallInfo().getISSTOP()) {
			
			String stopInfo = getStopStatusText(context);
			
			if (!TextUtils.isEmpty(stopInfo)) {
				ssb.append(stopInfo);
				if (!stopInfo.endsWith(context
						.getString(R.string.freeze_juhao))) {
					ssb.append(context.getString(R.string.freeze_juhao));
				}
			}

			ssb.append("\n");
		}

		String stopInfo = null;

		if (getPreinstallInfo() != null) {
			stopInfo = getPreinstallInfo().getSTOPRISKINFO();
		}

		if (getPreinstallInfo() != null
				&& (getPreinstallInfo() == null || getPreinstallInfo()
						.getISSTOP())) {

			if (getPreinstallInfo().getRECOMMENDTYPE() > 0) { // 高推荐
				// 建议冻结此应用。
				if (!TextUtils.isEmpty(stopInfo)) {
					ssb.append(colorize(
							stopInfo,
							0xFF0066CC));
				} else {
					ssb.append(colorize(
							buildSuggestionText(
									context,
									rootAllow,
									R.string.freeze_suggest_stop,
									R.string.freeze_suggest_uninstall,
									"")
									,
							0xFF0066CC));
				}
			} else if (getPreinstallInfo().getRECOMMENDTYPE() == 0) {// 普通推荐
				// 可冻结此应用。
				if (!TextUtils.isEmpty(stopInfo)) {
					ssb.append(colorize(
							stopInfo,
							0xFF0066CC));
				} else {
					ssb.append(colorize(
							buildSuggestionText(
									context,
									rootAllow,
									R.string.freeze_can_stop,
									R.string.freeze_can_uninstall,
									"")
									,
							0xFF0066CC));
				}
			}
		} else { // 禁止推荐
					// 不建议冻结此应用。
			if (!TextUtils.isEmpty(stopInfo)) {
				ssb.append(colorize(
						stopInfo,
						0xFF0066CC));
			} else {
				ssb.append(colorize(
						buildSuggestionText(
								context,
								rootAllow,
								R.string.freeze_not_suggest_stop,
								R.string.freeze_not_suggest_uninstall,
								"")
								,
						Color.RED));
			}
		}

		return ssb;
	}

	/**
	 * With root connected the uninstall wording is chosen, otherwise the stop wording; a non-empty
	 * info is passed as the format argument followed by the separator string, but every caller
	 * passes "", so the argument is always empty.
	 */
	private String buildSuggestionText(Context context, boolean rootAllow, int stopFormat, int uninstallFormat, String info) {
		if (rootAllow) {
			if (TextUtils.isEmpty(info)) {
				return context.getString(uninstallFormat, "");
			} else {
				return context.getString(
						uninstallFormat,
						info
								+ context.getString(R.string.freeze_douhao));
			}
		} else {
			if (TextUtils.isEmpty(info)) {
				return context.getString(stopFormat, "");
			} else {
				return context.getString(
						stopFormat,
						info
								+ context.getString(R.string.freeze_douhao));
			}
		}
	}

	/**
	 * The span covers the whole string; raw must not be null, because its length is read.
	 */
	public Spannable colorize(String raw, int color) {
		Spannable r = new SpannableString(raw);

		r.setSpan(new ForegroundColorSpan(color), 0, raw.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return r;
	}
	
	/**
	 * There are three cases: auto-start with memory gives the plain text; no auto-start with
	 * memory adds the memory size; any case with zero memory, including auto-start apps, falls to
	 * the last branch and shows the sortable size. The desk-icon hint is prefixed in the last two
	 * cases.
	 */
	public String getStopStatusText(Context context) {
		
		if (isAutoStart() && getRunningMemory() > 0) {
			return context
					.getString(R.string.freeze_stop_feature_has_boot_has_mem)
					+ "";
		} else if (!isAutoStart() && getRunningMemory() > 0) {
			return getDeskIconHint(context)
					+ context.getString(
							R.string.freeze_stop_feature_no_boot_has_mem,
							CommonUtils
									.formatSize(getRunningMemory()));
		} else {
			return getDeskIconHint(context)
					+ context.getString(R.string.freeze_stop_feature_no_boot_no_mem,
							CommonUtils.formatSize(getSortableSize()));
		}
	}

	/**
	 * The hint is non-empty only when a cloud record exists and reports a desk icon.
	 */
	public String getDeskIconHint(Context context) {
		if (getPreinstallInfo() == null) {
			return "";
		} else if (getPreinstallInfo().getISDESKICON()) {
			return context
					.getString(R.string.freeze_stop_has_desk_icon);
		}
		return "";
	}

	/**
	 * Keeps lines from offset up to limit, exclusive, and a negative limit means up to the end;
	 * for example, "a\nb\nc" with offset 1 gives "b\nc", and an offset past the last line gives
	 * "".
	 */
	private static String sliceLines(String msg, int offset, int limit) {
		String[] lines = msg.split("\n");

		if (limit < 0)
			limit = lines.length;

		ArrayList ulines = new ArrayList();
		for (int idx = offset; idx < limit; ++idx) {
			ulines.add(lines[idx]);
		}

		return (TextUtils.join("\n", ulines));
	}
	
	public void setPreinstallInfo(PreinstallInfo preinstallInfo) {
		this.preinstallInfo = preinstallInfo;
	}
	
	public PreinstallInfo getPreinstallInfo() {
		return preinstallInfo;
	}

	public long getRunningMemory() {
		return runningMemory;
	}

	public void setRunningMemory(long runningMemory) {
		this.runningMemory = runningMemory;
	}

	/**
	 * Running apps get 2500 (from the integer 5000/2) plus the memory, treated as bytes, in MB
	 * divided by 100, so 200 MB gives 2502 and running apps rank above the others. Otherwise the
	 * score is the sortable size in MB divided by 100 plus 50 per RECOMMENDTYPE, so 500 MB with
	 * type 1 gives 55.
	 */
	public void computeSortScore() {
		if (this.runningMemory > 0) {
			this.sortScore = 5000 / 2 + this.runningMemory / 1024.f
					/ 1024.f / 100.f;
		} else {
			float sizeScore = this.getSortableSize() / 1024.f / 1024.f / 100.f;

			if (this.getPreinstallInfo() != null) {
				this.sortScore = sizeScore + (50 * this.getPreinstallInfo()
						.getRECOMMENDTYPE());
			}
		}
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	public boolean isAutoStart() {
		return autoStart;
	}

	boolean autoStart = false;

	public long getFirstCheckoutTime() {
		return firstCheckoutTime;
	}

	public void setFirstCheckoutTime(long firstCheckoutTime) {
		this.firstCheckoutTime = firstCheckoutTime;
	}

	/**
	 * Last use is clamped up to the install time, and a real score is kept only when that moment
	 * is more than three days ago; otherwise the no-data marker is kept. For example, an install
	 * 10 days ago and a last use 5 days ago gives a 5-day gap, so uscore is kept. The stale flag
	 * is set when the install came after the last use and uscore is 0.
	 */
	public void updateUsage(double uscore, long lastUsedTime) {
		if (unsetTime == lastUsedTime) {
			usageScore = 0.3999999;
		} else {
			
			long effectiveLastUsed = lastUsedTime;
			if (effectiveLastUsed < this.installTime)
				effectiveLastUsed = this.installTime;
			
			long duration = System.currentTimeMillis() - (effectiveLastUsed);
			if (duration > (1000L * 60 * 60 * 24 * 3)) {
				usageScore = uscore;
			} else {
				usageScore = 0.3999999;
			}
			
			if ((this.installTime > lastUsedTime) && uscore == 0) {
				staleFlag = true;
			}
		}
	}

	/**
	 * The exact comparison works because every assignment of the marker uses the same literal.
	 */
	public boolean hasUsageData() {
		return (this.usageScore != 0.3999999);
	}

	/**
	 * A score of 0.4 or more reads as commonly used, 0.09 up to 0.4 as occasionally used, and
	 * anything lower as rarely used; the no-data marker 0.3999999 falls in the occasional band.
	 */
	public String getUsageLabel(Context context) {
		if (usageScore >= 0.4) {
			return context.getString(R.string.CommonlyUsed);
		} else if (usageScore >= 0.09) {
			return context.getString(R.string.OccasionallyUsed);
		} else {
			return context.getString(R.string.RarelyUsed);
		}
	}
	
	/**
	 * Every element must be an UninstallAppInfo, or the cast fails during the loop; the output
	 * keeps the input order and includes null package names.
	 */
	public static List getPackageNames(List list) {
		ArrayList plist = new ArrayList();
		for (UninstallAppInfo pkg : (List<UninstallAppInfo>)list) {
			plist.add(pkg.getPackageName());
		}
		return plist;
	}
}
