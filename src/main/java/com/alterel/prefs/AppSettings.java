/*
 * Gives the whole app typed get and set access to one preference file through a single shared
 * instance that getInstance hands out. Every read and write goes through getPrefs, which needs the
 * context that getInstance recorded, so getInstance must have run in the process with a non-null
 * context first. Setters use apply, which changes the in-memory value at once and writes to disk
 * in the background; flush forces a blocking commit. Most methods wrap one string key with a fixed
 * default, and many wrappers share a key, so they always read and write the same value.
 */
package com.alterel.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alterel.settings.LanguageLocale;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's settings, kept in one SharedPreferences file so that what a screen writes reads back
 * after the app restarts. Every process opens the file in multi-process mode, so a value that the
 * UI writes is seen by the service process on its next read.
 */
public class AppSettings {
    /** Name of the SharedPreferences file that the shared instance uses. */
    public static final String DEFAULT = "app_settings";

    /**
     * Shared by every instance and set by each getInstance call that has a non-null context.
     * getPrefs reads it, so it must be set before the first read or write.
     */
    private static Context sContext;

    /**
     * Fixed at construction; every getPrefs call opens the file under this name.
     */
    private final String prefsName;
    /**
     * Guarded by its own monitor in registerListener and holding each listener only once.
     */
    private final List<SettingsChangeListener> listeners = new ArrayList<SettingsChangeListener>();

    AppSettings(String prefsName) {
        this.prefsName = prefsName;
    }

    /**
     * The application context is stored rather than the one passed, so the static field does not
     * keep a short-lived context such as an activity alive. When there is no application context,
     * the passed context is kept. A null context leaves the recorded one in place.
     */
    public static AppSettings getInstance(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = (app != null) ? app : context;
        }
        // Every call returns the one instance held by DefaultIconRefHolder, whatever context is
        // passed.
        return DefaultIconRefHolder.instance;
    }

    public static AppSettings get(Context context) {
        return getInstance(context);
    }

    private SharedPreferences getPrefs() {
        // getInstance has recorded the application context before any read or write.
        return sContext.getSharedPreferences(prefsName, Context.MODE_MULTI_PROCESS);
    }

    public void registerListener(SettingsChangeListener listener) {
        synchronized (listeners) {
            // A null or already registered listener is ignored, so registering the same listener
            // twice leaves one entry.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /** Opens the file once at start so that later reads do not wait on the disk. */
    public void initialize() {
        // getAll forces the file to load; its result is dropped.
        getPrefs().getAll();
    }

    /** Writes any pending change to disk now. */
    public void flush() {
        // commit blocks the calling thread until the write ends, so it belongs off the main
        // thread. Its success result is dropped here.
        getPrefs().edit().commit();
    }

    public void save() {
        flush();
    }

    // ---- typed access by key ----

    public boolean getBoolean(String key, boolean defValue) {
        // Reading a key that was stored with another type throws ClassCastException, so each key
        // must keep one type across all of its getters and setters.
        return getPrefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // Each setter opens its own editor and applies one change. The new value is seen by
        // getters in this process as soon as apply returns, and the disk write follows later.
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void writeBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public void setInt(String key, int value) {
        putInt(key, value);
    }

    public void writeInt(String key, int value) {
        putInt(key, value);
    }

    public long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public void setLong(String key, long value) {
        putLong(key, value);
    }

    public void writeLong(String key, long value) {
        putLong(key, value);
    }

    public long getLongValue(String key) {
        // 0 when the key is unset.
        return getLong(key, 0L);
    }

    public void setLongValue(String key, long value) {
        putLong(key, value);
    }

    public String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public String getString(String key) {
        // Defaults to the empty string, not null.
        return getString(key, "");
    }

    public void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public void writeString(String key, String value) {
        putString(key, value);
    }

    private void remove(String key) {
        // After removal, the key's getter returns its default again.
        getPrefs().edit().remove(key).apply();
    }

    // ---- language ----

    /**
     * The language the app shows: the stored choice, or the system's while none is stored.
     */
    public LanguageLocale getLanguageLocale(Context context) {
        // There are four outcomes. Nothing stored, or the language default key stored, gives the
        // system locale: a system set to French (Canada) gives fr and CA. A stored language with
        // no stored country gives that language and an empty country. A stored language with the
        // country default key also gives an empty country. A stored language and country come back
        // as stored.
        String language = getString("language_selected", LanguageLocale.LANGUAGE_DEFAULT_KEY);
        String country = getString("country_selected", LanguageLocale.COUNTRY_DEFAULT_KEY);
        if (LanguageLocale.LANGUAGE_DEFAULT_KEY.equals(language)) {
            // The system locale replaces both parts, so any stored country is ignored on this
            // path.
            Locale system = context.getResources().getConfiguration().locale;
            language = system.getLanguage();
            country = system.getCountry();
        } else if (LanguageLocale.COUNTRY_DEFAULT_KEY.equals(country)) {
            country = "";
        }
        return new LanguageLocale(language, country);
    }

    /**
     * This getter and the seven that follow it return getLanguageLocale's result unchanged.
     */
    public LanguageLocale getLanguageSelected(Context context) {
        return getLanguageLocale(context);
    }

    public LanguageLocale getLocale(Context context) {
        return getLanguageLocale(context);
    }

    public LanguageLocale getLocaleSettings(Context context) {
        return getLanguageLocale(context);
    }

    public LanguageLocale getDisplayLocale(Context context) {
        return getLanguageLocale(context);
    }

    public LanguageLocale getLanguage(Context context) {
        return getLanguageLocale(context);
    }

    public LanguageLocale getLanguageSetting(Context context) {
        return getLanguageLocale(context);
    }

    public LanguageLocale getUiConfig(Context context) {
        return getLanguageLocale(context);
    }

    /** The stored language choice, or null while the app follows the system language. */
    public LanguageLocale getSavedLocale(Context context) {
        String language = getString("language_selected", LanguageLocale.LANGUAGE_DEFAULT_KEY);
        // Otherwise the result is exactly getLanguageLocale's, with the country default key turned
        // into an empty country.
        if (LanguageLocale.LANGUAGE_DEFAULT_KEY.equals(language)) {
            return null;
        }
        return getLanguageLocale(context);
    }

    // ---- values kept per name ----

    /** Whether files of the given type (1 archive, 2 audio, 3 image, 4 video, 5 document, 7 apk, 8 game data) are scanned. */
    public boolean isFileTypeFiltered(int type) {
        // The key is "file_type_" followed by the number, as in file_type_3. A number never stored
        // counts as scanned, because the default is true.
        return getBoolean("file_type_" + type, true);
    }

    public void setScanOption(int type, boolean enabled) {
        // Writes the key that isFileTypeFiltered reads, so storing false here removes that type's
        // bit from getBigFileTypeMask.
        putBoolean("file_type_" + type, enabled);
    }

    /** Bit (1 << type) is set for each file type that is scanned. */
    public int getBigFileTypeMask() {
        // With nothing stored, types 1 to 8 are all on and the mask is 510 (bits 1 to 8). Turning
        // type 3 off clears bit 3 (value 8) and gives 502.
        int mask = 0;
        for (int type = 1; type <= 8; type++) {
            if (isFileTypeFiltered(type)) {
                // Bit 0 is never set. Type 6 is included like the others, and its bit is set while
                // its key is unset.
                mask |= 1 << type;
            }
        }
        return mask;
    }

    /** The app's junk notice level: the count that the notice's answers keep (getJunkNotifyCount). */
    public int getAppJunkLevel(String pkgName) {
        return getJunkNotifyCount(pkgName);
    }

    public long getAppLastNotifyTime(String pkgName) {
        // 0 when no notice time was stored for the package. The key is per package, as in
        // app_last_notify_time_ followed by the name.
        return getLong("app_last_notify_time_" + pkgName, 0L);
    }

    public void setAppLastNotifyTime(String pkgName, long time) {
        putLong("app_last_notify_time_" + pkgName, time);
    }

    /** 1 until the app's junk notice is answered: "not now" raises it up to 4, "free it" sets 1 again. */
    public int getJunkNotifyCount(String pkgName) {
        return getInt("junk_notify_count_" + pkgName, 1);
    }

    public void setJunkNotifyCount(String pkgName, int count) {
        putInt("junk_notify_count_" + pkgName, count);
    }

    /** Stores a time under the key as given; callers pass "LAST_ACTION_" + the action name. */
    public void putActionTime(String key, long time) {
        putLong(key, time);
    }

    /** The time stored by putActionTime for the action, or -1 when none is stored. */
    public long getActionTime(String actionName) {
        // getActionTime("scan") reads LAST_ACTION_scan, the key that
        // putActionTime("LAST_ACTION_scan", t) wrote.
        return getLong("LAST_ACTION_" + actionName, -1L);
    }

    public String getCloudCfgVersion(String name) {
        // Stored as a string; reads "0" until a version is set for that name.
        return getString("cloud_cfg_version_" + name, "0");
    }

    public void setCloudCfgVersion(String name, String version) {
        putString("cloud_cfg_version_" + name, version);
    }

    public String getCloudCfgFileVersion(String name) {
        // Reads the same key as getCloudCfgVersion.
        return getCloudCfgVersion(name);
    }

    /** The version of an updated data file, kept under the file's own name. */
    public void setFileVersion(String fileName, String version) {
        // The key is the bare file name with no prefix, so it must not equal any other key in this
        // file.
        putString(fileName, version);
    }

    public void setDbVersion(String fileName, String version) {
        // Uses the same key form as setFileVersion, so the two setters overwrite each other for
        // the same file name.
        putString(fileName, version);
    }

    /**
     * The caller supplies the default. setFilterReportTime writes the same key.
     */
    public long getFilterReportTime(long defValue) {
        return getLong("filter_report_time", defValue);
    }

    public String getFilterVersion(String defValue) {
        return getString("filter_version", defValue);
    }

    public String getLibDigest(String libName) {
        // Empty until a digest is set for that library.
        return getString("lib_digest_" + libName, "");
    }

    public void setLibDigest(String libName, String digest) {
        putString("lib_digest_" + libName, digest);
    }

    public long getLibSize(String libName) {
        // 0 until a size is set for that library.
        return getLong("lib_size_" + libName, 0L);
    }

    public void setLibSize(String libName, long size) {
        putLong("lib_size_" + libName, size);
    }

    /** Ids saved under the key, the latest first; an empty array when none are saved. */
    public String[] getIds(String key) {
        String ids = getString("ids_" + key, "");
        // The key is "ids_" followed by the name. A stored "7,3,9" gives {"7","3","9"}. The empty
        // case is tested separately because splitting "" would give one empty entry instead of
        // none.
        return TextUtils.isEmpty(ids) ? new String[0] : ids.split(",");
    }

    /** Puts the id first in the list kept under the key, removing its older place. */
    public void saveIds(int id, String key) {
        // Saving 3 into "7,3,9" stores "3,7,9"; saving 5 into it stores "5,7,3,9". Each id appears
        // once, and every id saved before is kept.
        StringBuilder builder = new StringBuilder(Integer.toString(id));
        for (String old : getIds(key)) {
            if (!old.equals(Integer.toString(id))) {
                builder.append(',').append(old);
            }
        }
        putString("ids_" + key, builder.toString());
    }

    /** Whether fewer than limit shows were recorded under the key in the last seven days. */
    public boolean isUnderShowLimit(int limit, String key) {
        // Only reads: stale entries stay stored until recordShow rewrites the list. With limit 3,
        // two shows this week gives true and three gives false.
        return recentShows(key).size() < limit;
    }

    /** Records a show under the key now, keeping only the shows of the last seven days. */
    public void recordShow(String key) {
        // Stale entries are dropped while reading, so the value written holds only this week's
        // times plus the time now.
        List<String> shows = recentShows(key);
        shows.add(Long.toString(System.currentTimeMillis()));
        // Stored under the key itself, with no prefix, as comma-separated milliseconds.
        putString(key, TextUtils.join(",", shows));
    }

    private List<String> recentShows(String key) {
        List<String> shows = new ArrayList<String>();
        // Seven days in milliseconds is 604,800,000. A time exactly that old still counts.
        long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        // An unset key gives "", whose split is one empty entry. It fails to parse and is skipped,
        // so the list starts empty.
        for (String time : getString(key, "").split(",")) {
            try {
                if (Long.parseLong(time) >= weekAgo) {
                    shows.add(time);
                }
            } catch (NumberFormatException e) {
                // an empty list or a damaged entry counts as no show
            }
        }
        return shows;
    }

    public boolean isFirstClean(String scanPointId) {
        // true until clearFirstClean runs for that scan point; each scan point id has its own key.
        return getBoolean("first_clean_" + scanPointId, true);
    }

    public void clearFirstClean(String scanPointId) {
        putBoolean("first_clean_" + scanPointId, false);
    }

    public boolean isFirstScan(String scanPointId) {
        // true until clearFirstScan or setFirstScanDone runs for that scan point; both store false
        // under the same key.
        return getBoolean("first_scan_" + scanPointId, true);
    }

    public void clearFirstScan(String scanPointId) {
        putBoolean("first_scan_" + scanPointId, false);
    }

    public void setFirstScanDone(String scanPointId) {
        clearFirstScan(scanPointId);
    }

    public boolean isFirstResultPage(int type) {
        // true for any type that was never stored false.
        return getBoolean("first_result_page_" + type, true);
    }

    public boolean isPageFlagSet(int flag) {
        // false for any flag number that was never stored.
        return getBoolean("page_flag_" + flag, false);
    }

    public boolean isNotificationEnabled(int id) {
        // A notification id that was never stored counts as enabled.
        return getBoolean("notification_enabled_" + id, true);
    }

    public void setGroupState(int position, boolean expanded) {
        // One key per group position, so the state belongs to the position, not to the group shown
        // there.
        putBoolean("group_state_" + position, expanded);
    }

    public long getSavedNotifyDelay(boolean danger) {
        // One delay for danger notices and one for all others, each 0 until saved.
        return getLong(danger ? "notify_delay_danger" : "notify_delay", 0L);
    }

    public void setSavedNotifyDelay(boolean danger, long delay) {
        putLong(danger ? "notify_delay_danger" : "notify_delay", delay);
    }

    public String getNotificationConfig(String field) {
        // The key is noti_cfg_ followed by the field; the empty string when unset.
        return getString("noti_cfg_" + field, "");
    }

    public void putNotificationConfig(String field, String value) {
        putString("noti_cfg_" + field, value);
    }

    public String getNotificationText(String section, String locale) {
        // The key joins section and locale with underscores: section junk and locale en read
        // noti_text_junk_en.
        return getString("noti_text_" + section + "_" + locale, "");
    }

    public void setNotificationText(String section, String locale, String value) {
        putString("noti_text_" + section + "_" + locale, value);
    }

    public boolean isPrimaryEnabled(String btnId) {
        // Off for any button id that was never stored; setPrimaryEnabled writes the same key.
        return getBoolean("noti_primary_" + btnId, false);
    }

    public void setPrimaryEnabled(String btnId, boolean enabled) {
        putBoolean("noti_primary_" + btnId, enabled);
    }

    public boolean isSecondaryEnabled(String btnId) {
        // Off for any button id that was never stored; setSecondaryEnabled writes the same key.
        return getBoolean("noti_secondary_" + btnId, false);
    }

    public void setSecondaryEnabled(String btnId, boolean enabled) {
        putBoolean("noti_secondary_" + btnId, enabled);
    }

    /** Kept as "time-flag", the form PrivateDataReportController splits. */
    public void setPrivateDataConfig(long time, String flag) {
        // Time 1000 with flag on stores "1000-on". A flag that contains "-" adds more parts to
        // that string.
        putString(KEY_PRIVATE_DATA_CONFIG, time + "-" + flag);
    }

    public String getCategoryData(Context context) {
        // The context is not used.
        return getString("category_data", "");
    }

    // ---- values that the callers change in steps ----

    public void setFirstEnterDone() {
        // This key and the other KEY_ constants used in this section are declared further down. As
        // compile-time constants, they may be used before their declaration. Storing false here
        // turns isFirstEnter, which is true while unset, false for good.
        putBoolean(KEY_FIRST_ENTER, false);
    }

    public void setWhiteListShown() {
        // After this, hasShownWhiteList gives true.
        putBoolean(KEY_WHITE_LIST_SHOWN, true);
    }

    public void clearFirstAllEnableTip() {
        // After this, isFirstAllEnableTip, true while unset, gives false.
        putBoolean(KEY_FIRST_ALL_ENABLE_TIP, false);
    }

    public void reset() {
        // Removes need_reset, so needsReset gives its default, false.
        remove(KEY_NEED_RESET);
    }

    public void clearPowerSaveFlag() {
        // Stores false, so all three power-save getters give false.
        putBoolean(KEY_POWER_SAVE, false);
    }

    public void clearBoostGames() {
        // Removing the count makes getBoostGameCount give 0.
        remove(KEY_BOOST_GAME_COUNT);
    }

    public void clearBoostRecord() {
        // After this, getLastCoolDownTime, getLastCpuCleanTime and getLastCpuCoolTime give 0, and
        // the before and after values read as unset.
        remove(KEY_LAST_BOOST_TIME);
        remove("last_boost_before");
        remove("last_boost_after");
    }

    public void setLastBoostValues(int before, int after) {
        // Two separate writes, applied one after the other rather than together.
        putInt("last_boost_before", before);
        putInt("last_boost_after", after);
    }

    public void increaseSceneTipCount() {
        // Reads the count, then writes it plus one: from 0, one call stores 1 and a second stores
        // 2.
        putInt(KEY_SCENE_TIP_COUNT, getSceneTipCount() + 1);
    }

    public void addTrafficTotal(long bytes) {
        // Adds to the stored total: from 1000, adding 500 stores 1500. A negative argument lowers
        // it.
        putLong(KEY_TRAFFIC_TOTAL, getTrafficTotal() + bytes);
    }

    public boolean isCpuToastEnabled() {
        // The stored flag is inverted: unset or false means enabled, while
        // setCpuToastSuppressed(true) disables it.
        return !getBoolean(KEY_CPU_TOAST_SUPPRESSED, false);
    }

    public void saveTemperatures(int cpu, int battery) {
        putInt("temperature_cpu", cpu);
        putInt("temperature_battery", battery);
    }

    /** The CPU and battery temperatures last saved, or null when none are. */
    public int[] getSavedTemperatures() {
        // cpu 45 with battery 0 gives null. Both above 0, as 45 and 32, gives {45, 32}, CPU first.
        // A value never saved reads as 0 and so also gives null.
        int cpu = getInt("temperature_cpu", 0);
        int battery = getInt("temperature_battery", 0);
        return (cpu > 0 && battery > 0) ? new int[] { cpu, battery } : null;
    }

    public int[] getCachedTemperatures() {
        return getSavedTemperatures();
    }

    public void saveCleanRecord(long time, String released, int count) {
        // last_clean_time is shared with setLastCleanTime, setLastJunkCleanTime and onJunkCleaned,
        // so any of them moves getLastCleanTime.
        putLong(KEY_LAST_CLEAN_TIME, time);
        putString("last_clean_released", released);
        putInt("last_clean_count", count);
    }

    public void markCpuAbnormalHandled() {
        // Stores the current time in milliseconds.
        putLong("cpu_abnormal_handled_time", System.currentTimeMillis());
    }

    public void markShareGuideShown() {
        putBoolean("share_guide_shown", true);
    }

    public void onGameBoxPaused() {
        // Stores the current time in milliseconds.
        putLong("game_box_pause_time", System.currentTimeMillis());
    }

    public void onGameDataSaved() {
        // Stores the current time in milliseconds.
        putLong("game_data_save_time", System.currentTimeMillis());
    }

    public void onJunkCleaned() {
        // Stores the current time in milliseconds under last_clean_time, the key that
        // saveCleanRecord also writes.
        putLong(KEY_LAST_CLEAN_TIME, System.currentTimeMillis());
    }

    public void setMenuShown() {
        putBoolean("menu_shown", true);
    }

    public void onMenuShown() {
        setMenuShown();
    }

    public void onOwnAppOpened() {
        // Clears the flag that setOwnAppLeft sets.
        putBoolean(KEY_OWN_APP_LEFT, false);
    }

    /**
     * Since when app opens are known: the first run, as apps unopened since then count idle from
     * it; -1 before the first run is recorded.
     */
    public long getUnsetTime() {
        // 0 means setFirstRunTime has never stored a time; a stored time is returned as it is.
        long firstRun = getLong(KEY_FIRST_RUN_TIME, 0L);
        return firstRun == 0L ? -1L : firstRun;
    }

    public void refreshGameData() {
        // Each call adds one to game_data_count: from 4, it stores 5.
        putLong(KEY_GAME_DATA_COUNT, getGameDataValue() + 1);
    }

    // ---- one value each ----

    private static final String KEY_CACHE_REMINDER = "cache_reminder";

    public boolean isCacheReminderEnabled() {
        // true until set false. isPushEnabled reads the same key with the same default.
        return getBoolean(KEY_CACHE_REMINDER, true);
    }

    public boolean isPushEnabled() {
        return getBoolean(KEY_CACHE_REMINDER, true);
    }

    public void setCacheReminderEnabled(boolean value) {
        putBoolean(KEY_CACHE_REMINDER, value);
    }

    private static final String KEY_SCAN_MEMORY = "scan_memory";

    public boolean isScanMemoryEnabled() {
        // true until set false.
        return getBoolean(KEY_SCAN_MEMORY, true);
    }

    public void setScanMemoryEnabled(boolean value) {
        putBoolean(KEY_SCAN_MEMORY, value);
    }

    private static final String KEY_USED_SPACE_REMINDER = "used_space_reminder";

    public boolean isUsedSpaceReminderEnabled() {
        // isStorageMonitorEnabled reads the same key with the same default.
        return getBoolean(KEY_USED_SPACE_REMINDER, true);
    }

    public boolean isStorageMonitorEnabled() {
        return getBoolean(KEY_USED_SPACE_REMINDER, true);
    }

    public void setUsedSpaceReminderEnabled(boolean value) {
        putBoolean(KEY_USED_SPACE_REMINDER, value);
    }

    private static final String KEY_APK_JUNK_SCAN = "apk_junk_scan";

    public boolean isApkJunkScanEnabled() {
        // isApkScanEnabled shares this key and its default.
        return getBoolean(KEY_APK_JUNK_SCAN, true);
    }

    public boolean isApkScanEnabled() {
        return getBoolean(KEY_APK_JUNK_SCAN, true);
    }

    public void setApkJunkScanEnabled(boolean value) {
        putBoolean(KEY_APK_JUNK_SCAN, value);
    }

    private static final String KEY_CACHE_CLEAN_SIZE = "cache_clean_size";

    public int getCacheCleanSize() {
        // 100 until set. getJunkThresholdMb reads the same value, so setCacheCleanSize changes
        // what both return.
        return getInt(KEY_CACHE_CLEAN_SIZE, 100);
    }

    public int getJunkThresholdMb() {
        return getInt(KEY_CACHE_CLEAN_SIZE, 100);
    }

    public void setCacheCleanSize(int value) {
        putInt(KEY_CACHE_CLEAN_SIZE, value);
    }

    private static final String KEY_CACHE_CLEAN_DAYS = "cache_clean_days";

    public int getCacheCleanDays() {
        // 3 until set. getPushIntervalDays reads the same value, which setCacheCleanTime writes.
        return getInt(KEY_CACHE_CLEAN_DAYS, 3);
    }

    public int getPushIntervalDays() {
        return getInt(KEY_CACHE_CLEAN_DAYS, 3);
    }

    public void setCacheCleanTime(int value) {
        putInt(KEY_CACHE_CLEAN_DAYS, value);
    }

    private static final String KEY_MEMORY_USED_REMINDER = "memory_used_reminder";

    public boolean isMemoryUsedReminderEnabled() {
        // isNotifyEnabled shares this key and its default of true.
        return getBoolean(KEY_MEMORY_USED_REMINDER, true);
    }

    public boolean isNotifyEnabled() {
        return getBoolean(KEY_MEMORY_USED_REMINDER, true);
    }

    public void setMemoryUsedReminderEnabled(boolean value) {
        putBoolean(KEY_MEMORY_USED_REMINDER, value);
    }

    private static final String KEY_MEMORY_USED_PERCENT = "memory_used_percent";

    public int getMemoryUsedPercent() {
        // 90 until set. getTaskThreshold reads the same value.
        return getInt(KEY_MEMORY_USED_PERCENT, 90);
    }

    public int getTaskThreshold() {
        return getInt(KEY_MEMORY_USED_PERCENT, 90);
    }

    public void setMemoryUsedPercent(int value) {
        putInt(KEY_MEMORY_USED_PERCENT, value);
    }

    public void setTheme(int value) {
        putInt(KEY_MEMORY_USED_PERCENT, value);
    }

    private static final String KEY_TASK_AUTO_KILL = "task_auto_kill";

    public boolean isTaskAutoKillEnabled() {
        // Off until set. isAutoKillEnabled and isScreenOffCleanEnabled read the same flag, and
        // setTaskAutoKillEnabled and setAutoKillEnabled both write it.
        return getBoolean(KEY_TASK_AUTO_KILL, false);
    }

    public boolean isAutoKillEnabled() {
        return getBoolean(KEY_TASK_AUTO_KILL, false);
    }

    public boolean isScreenOffCleanEnabled() {
        return getBoolean(KEY_TASK_AUTO_KILL, false);
    }

    public void setTaskAutoKillEnabled(boolean value) {
        putBoolean(KEY_TASK_AUTO_KILL, value);
    }

    public void setAutoKillEnabled(boolean value) {
        putBoolean(KEY_TASK_AUTO_KILL, value);
    }

    private static final String KEY_AUTO_KILL_TOAST = "auto_kill_toast";

    public boolean isAutoKillToastEnabled() {
        // Off until set true.
        return getBoolean(KEY_AUTO_KILL_TOAST, false);
    }

    public void setAutoKillToastEnabled(boolean value) {
        putBoolean(KEY_AUTO_KILL_TOAST, value);
    }

    private static final String KEY_ALLOW_REPORT = "allow_report";

    public boolean isAllowReport() {
        // Reporting is allowed until set false; isReportEnabled reads the same flag.
        return getBoolean(KEY_ALLOW_REPORT, true);
    }

    public boolean isReportEnabled() {
        return getBoolean(KEY_ALLOW_REPORT, true);
    }

    public void setAllowReport(boolean value) {
        putBoolean(KEY_ALLOW_REPORT, value);
    }

    private static final String KEY_CPU_REMINDER = "cpu_reminder";

    public boolean isCpuReminderEnabled() {
        // isCpuNotifyEnabled and isAbnormalNotifySwitchOn read the same flag. All three are true
        // until setCpuReminderEnabled(false).
        return getBoolean(KEY_CPU_REMINDER, true);
    }

    public boolean isCpuNotifyEnabled() {
        return getBoolean(KEY_CPU_REMINDER, true);
    }

    public boolean isAbnormalNotifySwitchOn() {
        return getBoolean(KEY_CPU_REMINDER, true);
    }

    public void setCpuReminderEnabled(boolean value) {
        putBoolean(KEY_CPU_REMINDER, value);
    }

    private static final String KEY_FREQSTART_REMINDER = "freqstart_reminder";

    public boolean isFreqStartReminderEnabled() {
        // Two spellings of this getter, and two of its setter, all share one key.
        return getBoolean(KEY_FREQSTART_REMINDER, true);
    }

    public boolean isFreqstartReminderEnabled() {
        return getBoolean(KEY_FREQSTART_REMINDER, true);
    }

    public void setFreqStartReminderEnabled(boolean value) {
        putBoolean(KEY_FREQSTART_REMINDER, value);
    }

    public void setFreqstartReminderEnabled(boolean value) {
        putBoolean(KEY_FREQSTART_REMINDER, value);
    }

    private static final String KEY_TASK_REMINDER = "task_reminder";

    public boolean isTaskReminderEnabled() {
        // true until set false.
        return getBoolean(KEY_TASK_REMINDER, true);
    }

    public void setTaskReminderEnabled(boolean value) {
        putBoolean(KEY_TASK_REMINDER, value);
    }

    private static final String KEY_BIG_FILE_SCAN = "big_file_scan";

    public boolean isBigFileScanEnabled() {
        // true until the key is stored false.
        return getBoolean(KEY_BIG_FILE_SCAN, true);
    }

    private static final String KEY_APK_DELETE_NO_PROMPT = "apk_delete_no_prompt";

    public boolean isApkDeleteNoPrompt(Context context) {
        // The context is not used. isOptionEnabled reads the same flag and setOptionEnabled writes
        // it.
        return getBoolean(KEY_APK_DELETE_NO_PROMPT, false);
    }

    public boolean isOptionEnabled(Context context) {
        return getBoolean(KEY_APK_DELETE_NO_PROMPT, false);
    }

    public void setOptionEnabled(boolean value) {
        putBoolean(KEY_APK_DELETE_NO_PROMPT, value);
    }

    private static final String KEY_PROCESS_CLEAN = "process_clean";

    public boolean isProcessCleanEnabled() {
        // true until the key is stored false.
        return getBoolean(KEY_PROCESS_CLEAN, true);
    }

    private static final String KEY_CACHE_INCLUDED = "cache_included";

    public boolean isCacheIncluded() {
        // true until the key is stored false.
        return getBoolean(KEY_CACHE_INCLUDED, true);
    }

    private static final String KEY_CLOUD_ENABLED = "cloud_enabled";

    public boolean isCloudEnabled() {
        // true until the key is stored false.
        return getBoolean(KEY_CLOUD_ENABLED, true);
    }

    private static final String KEY_ADVANCED_MODE = "advanced_mode";

    public boolean isAdvancedMode() {
        // Off until set. It is stored apart from standard_mode, and the two have separate
        // defaults.
        return getBoolean(KEY_ADVANCED_MODE, false);
    }

    public void setAdvancedMode(boolean value) {
        putBoolean(KEY_ADVANCED_MODE, value);
    }

    private static final String KEY_STANDARD_MODE = "standard_mode";

    public boolean isStandardMode() {
        // true until the key is stored false.
        return getBoolean(KEY_STANDARD_MODE, true);
    }

    private static final String KEY_ADVANCED_QUERY = "advanced_query";

    public boolean isAdvancedQueryEnabled() {
        return getBoolean(KEY_ADVANCED_QUERY, false);
    }

    private static final String KEY_FULL_QUERY = "full_query";

    public boolean isFullQueryEnabled() {
        return getBoolean(KEY_FULL_QUERY, false);
    }

    private static final String KEY_APK_SCAN_OPTION = "apk_scan_option";

    public int getApkScanOption() {
        // 0 until set.
        return getInt(KEY_APK_SCAN_OPTION, 0);
    }

    private static final String KEY_INSTALL_MONITOR = "install_monitor";

    public boolean isInstallMonitorEnabled() {
        return getBoolean(KEY_INSTALL_MONITOR, true);
    }

    private static final String KEY_LONG_UNUSED_CHECK = "long_unused_check";

    public boolean isLongUnusedCheckEnabled() {
        return getBoolean(KEY_LONG_UNUSED_CHECK, true);
    }

    private static final String KEY_UNINSTALL_UNUSED = "uninstall_unused";

    public boolean isUninstallUnusedEnabled() {
        return getBoolean(KEY_UNINSTALL_UNUSED, true);
    }

    private static final String KEY_DELAYED_START = "delayed_start";

    public boolean isDelayedStart() {
        // false until the key is stored true.
        return getBoolean(KEY_DELAYED_START, false);
    }

    private static final String KEY_ICON_FIX = "icon_fix";

    public boolean isIconFixEnabled() {
        return getBoolean(KEY_ICON_FIX, false);
    }

    private static final String KEY_LABEL_CACHE_DISABLED = "label_cache_disabled";

    public boolean isLabelCacheDisabled() {
        return getBoolean(KEY_LABEL_CACHE_DISABLED, false);
    }

    private static final String KEY_BACKGROUND_ENABLED = "background_enabled";

    public boolean isBackgroundEnabled() {
        return getBoolean(KEY_BACKGROUND_ENABLED, false);
    }

    public void setReturnedFromExit(boolean value) {
        putBoolean(KEY_BACKGROUND_ENABLED, value);
    }

    private static final String KEY_BACKGROUND_TIME = "background_time";

    public long getBackgroundTime() {
        // 0 when never stored.
        return getLong(KEY_BACKGROUND_TIME, 0L);
    }

    private static final String KEY_PROC_CACHE_USABLE = "proc_cache_usable";

    public boolean canUseProcCache() {
        // true until the key is stored false.
        return getBoolean(KEY_PROC_CACHE_USABLE, true);
    }

    private static final String KEY_PROCESS_SCAN_RESET = "process_scan_reset";

    public void setProcessScanReset(boolean value) {
        putBoolean(KEY_PROCESS_SCAN_RESET, value);
    }

    private static final String KEY_STRICT_LAGGING_CHECK = "strict_lagging_check";

    public boolean isStrictLaggingCheck() {
        return getBoolean(KEY_STRICT_LAGGING_CHECK, false);
    }

    private static final String KEY_SHOW_BOOSTED_GAMES = "show_boosted_games";

    public boolean isShowBoostedGames() {
        // true until the key is stored false.
        return getBoolean(KEY_SHOW_BOOSTED_GAMES, true);
    }

    private static final String KEY_ACCUMULATED_JUNK_SIZE = "accumulated_junk_size";

    public void setAccumulatedJunkSize(long value) {
        // Replaces the stored size rather than adding to it.
        putLong(KEY_ACCUMULATED_JUNK_SIZE, value);
    }

    private static final String KEY_APK_PUSH_TIME = "apk_push_time";

    public long getApkPushTime() {
        // -1 rather than 0 until set, so a caller can tell a time never stored from a stored 0.
        return getLong(KEY_APK_PUSH_TIME, -1L);
    }

    public void setApkPushTime(long value) {
        putLong(KEY_APK_PUSH_TIME, value);
    }

    private static final String KEY_JUNK_PUSH_TIME = "junk_push_time";

    public long getJunkPushTime() {
        // -1 until setJunkPushTime stores a time.
        return getLong(KEY_JUNK_PUSH_TIME, -1L);
    }

    public void setJunkPushTime(long value) {
        putLong(KEY_JUNK_PUSH_TIME, value);
    }

    private static final String KEY_FIRST_JUNK_PUSH = "first_junk_push";

    public boolean isFirstJunkPush() {
        // true until the key is stored false.
        return getBoolean(KEY_FIRST_JUNK_PUSH, true);
    }

    private static final String KEY_LAST_NOTIFY_TIME = "last_notify_time";

    public long getLastNotifyTime() {
        // -1 until setLastNotifyTime stores a time.
        return getLong(KEY_LAST_NOTIFY_TIME, -1L);
    }

    public void setLastNotifyTime(long value) {
        putLong(KEY_LAST_NOTIFY_TIME, value);
    }

    private static final String KEY_APK_UPDATE_TIME = "apk_update_time";

    public long getApkUpdateTime() {
        // 0 until set.
        return getLong(KEY_APK_UPDATE_TIME, 0L);
    }

    public void setApkUpdateTime(long value) {
        putLong(KEY_APK_UPDATE_TIME, value);
    }

    private static final String KEY_AUTO_CLOSE_POWER_SAVING = "auto_close_power_saving";

    public boolean isAutoClosePowerSaving() {
        // setAutoCloseFlag writes this key; false until then.
        return getBoolean(KEY_AUTO_CLOSE_POWER_SAVING, false);
    }

    public void setAutoCloseFlag(boolean value) {
        putBoolean(KEY_AUTO_CLOSE_POWER_SAVING, value);
    }

    private static final String KEY_AUTO_START_ON = "auto_start_on";

    public boolean isAutoStartOn() {
        // isAutoStartEnabled reads the same key; both are false until setAutoStartOn(true).
        return getBoolean(KEY_AUTO_START_ON, false);
    }

    public boolean isAutoStartEnabled() {
        return getBoolean(KEY_AUTO_START_ON, false);
    }

    public void setAutoStartOn(boolean value) {
        putBoolean(KEY_AUTO_START_ON, value);
    }

    private static final String KEY_BATTERY_CHECK_IGNORED = "battery_check_ignored";

    public boolean isBatteryCheckIgnored() {
        // false until set.
        return getBoolean(KEY_BATTERY_CHECK_IGNORED, false);
    }

    public void setBatteryCheckIgnored(boolean value) {
        putBoolean(KEY_BATTERY_CHECK_IGNORED, value);
    }

    private static final String KEY_BATTERY_OPTIMIZED = "battery_optimized";

    public boolean isBatteryOptimized() {
        // false until the key is stored true.
        return getBoolean(KEY_BATTERY_OPTIMIZED, false);
    }

    private static final String KEY_BATTERY_SWITCH_REPORT_TIME = "battery_switch_report_time";

    public long getBatterySwitchReportTime() {
        // 0 until set.
        return getLong(KEY_BATTERY_SWITCH_REPORT_TIME, 0L);
    }

    public void setBatterySwitchReportTime(long value) {
        putLong(KEY_BATTERY_SWITCH_REPORT_TIME, value);
    }

    private static final String KEY_BOOSTED_FILTER = "boosted_filter";

    public boolean isBoostedFilterEnabled() {
        // false until the key is stored true.
        return getBoolean(KEY_BOOSTED_FILTER, false);
    }

    private static final String KEY_BOOSTED_LAUNCH_DEFAULT = "boosted_launch_default";

    public boolean isBoostedLaunchDefault() {
        // isBoostedLaunchEnabled reads the same key with the same default.
        return getBoolean(KEY_BOOSTED_LAUNCH_DEFAULT, false);
    }

    public boolean isBoostedLaunchEnabled() {
        return getBoolean(KEY_BOOSTED_LAUNCH_DEFAULT, false);
    }

    private static final String KEY_GAME_BOOST = "game_boost";

    public boolean isGameBoostEnabled() {
        // Four getters read game_boost, and all are off until setGameBoostEnabled(true).
        return getBoolean(KEY_GAME_BOOST, false);
    }

    public boolean isGameBoostOn() {
        return getBoolean(KEY_GAME_BOOST, false);
    }

    public boolean isGameBoostSwitchOn() {
        return getBoolean(KEY_GAME_BOOST, false);
    }

    public boolean isBoostEnabled() {
        return getBoolean(KEY_GAME_BOOST, false);
    }

    public void setGameBoostEnabled(boolean value) {
        putBoolean(KEY_GAME_BOOST, value);
    }

    private static final String KEY_GAME_BOOST_INITED = "game_boost_inited";

    public void setGameBoostInited(boolean value) {
        putBoolean(KEY_GAME_BOOST_INITED, value);
    }

    private static final String KEY_GAME_BOOST_MANUALLY_CLOSED = "game_boost_manually_closed";

    public boolean isGameBoostManuallyClosed() {
        // false until the key is stored true.
        return getBoolean(KEY_GAME_BOOST_MANUALLY_CLOSED, false);
    }

    private static final String KEY_GAME_BOOST_SOURCE = "game_boost_source";

    public void setGameBoostSource(int value) {
        putInt(KEY_GAME_BOOST_SOURCE, value);
    }

    private static final String KEY_BOOST_GAME_COUNT = "boost_game_count";

    public int getBoostGameCount() {
        // 0 until set. clearBoostGames removes it, back to 0, and setBoostGameCount and
        // setBoostedGameCount both write it.
        return getInt(KEY_BOOST_GAME_COUNT, 0);
    }

    public void setBoostGameCount(int value) {
        putInt(KEY_BOOST_GAME_COUNT, value);
    }

    public void setBoostedGameCount(int value) {
        putInt(KEY_BOOST_GAME_COUNT, value);
    }

    private static final String KEY_BOOST_RESET = "boost_reset";

    public void setBoostReset(boolean value) {
        putBoolean(KEY_BOOST_RESET, value);
    }

    private static final String KEY_BOX_SHORTCUT_CREATED = "box_shortcut_created";

    public boolean isBoxShortcutCreated() {
        // isShortcutOnDesktop and isGameBoxCreated read the same flag, which
        // needShowCreateSuccessNotify uses as its default.
        return getBoolean(KEY_BOX_SHORTCUT_CREATED, false);
    }

    public boolean isShortcutOnDesktop() {
        return getBoolean(KEY_BOX_SHORTCUT_CREATED, false);
    }

    public boolean isGameBoxCreated() {
        return getBoolean(KEY_BOX_SHORTCUT_CREATED, false);
    }

    public void setShortcutCreated(boolean value) {
        putBoolean(KEY_BOX_SHORTCUT_CREATED, value);
    }

    private static final String KEY_BOX_SHORTCUT_REQUESTED = "box_shortcut_requested";

    public boolean isBoxShortcutRequested() {
        // false until the key is stored true.
        return getBoolean(KEY_BOX_SHORTCUT_REQUESTED, false);
    }

    private static final String KEY_SHORTCUT_CREATE_TIME = "shortcut_create_time";

    public long getShortcutCreateTime() {
        // getGameBoxCreateTime reads the same key; 0 when never set.
        return getLong(KEY_SHORTCUT_CREATE_TIME, 0L);
    }

    public long getGameBoxCreateTime() {
        return getLong(KEY_SHORTCUT_CREATE_TIME, 0L);
    }

    public void setShortcutCreateTime(long value) {
        putLong(KEY_SHORTCUT_CREATE_TIME, value);
    }

    private static final String KEY_BOX_TIP_SHOW_TIME = "box_tip_show_time";

    public void setBoxTipShowTime(long value) {
        putLong(KEY_BOX_TIP_SHOW_TIME, value);
    }

    private static final String KEY_CLOUD_CFG_UPDATE_TIME = "cloud_cfg_update_time";

    public void setCloudCfgUpdateTime(long value) {
        putLong(KEY_CLOUD_CFG_UPDATE_TIME, value);
    }

    private static final String KEY_CONTACT = "contact";

    public String getContact() {
        // getPrimaryContact, setContact and setPrimaryContact all use this key; the empty string
        // when unset.
        return getString(KEY_CONTACT, "");
    }

    public String getPrimaryContact() {
        return getString(KEY_CONTACT, "");
    }

    public void setContact(String value) {
        putString(KEY_CONTACT, value);
    }

    public void setPrimaryContact(String value) {
        putString(KEY_CONTACT, value);
    }

    private static final String KEY_CPU_DATA_REPORT_COUNT = "cpu_data_report_count";

    public int getCpuDataReportCount() {
        // 0 until set.
        return getInt(KEY_CPU_DATA_REPORT_COUNT, 0);
    }

    public void setCpuDataReportCount(int value) {
        putInt(KEY_CPU_DATA_REPORT_COUNT, value);
    }

    private static final String KEY_LAST_CPU_DATA_REPORT_TIME = "last_cpu_data_report_time";

    public long getLastCpuDataReportTime() {
        // 0 until set.
        return getLong(KEY_LAST_CPU_DATA_REPORT_TIME, 0L);
    }

    public void setLastCpuDataReportTime(long value) {
        putLong(KEY_LAST_CPU_DATA_REPORT_TIME, value);
    }

    private static final String KEY_CPU_NORMAL_GROUPED = "cpu_normal_grouped";

    public void setCpuNormalGrouped(boolean value) {
        putBoolean(KEY_CPU_NORMAL_GROUPED, value);
    }

    private static final String KEY_CPU_NORMAL_SCAN_TIME = "cpu_normal_scan_time";

    public long getCpuNormalScanTime() {
        // 0 until set.
        return getLong(KEY_CPU_NORMAL_SCAN_TIME, 0L);
    }

    public void setCpuNormalScanTime(long value) {
        putLong(KEY_CPU_NORMAL_SCAN_TIME, value);
    }

    private static final String KEY_CPU_NORMAL_TEMPERATURE = "cpu_normal_temperature";

    public int getLastCoolDownTemperature() {
        // Reads the value that setCpuNormalTemperature stores; 0 until then.
        return getInt(KEY_CPU_NORMAL_TEMPERATURE, 0);
    }

    public void setCpuNormalTemperature(int value) {
        putInt(KEY_CPU_NORMAL_TEMPERATURE, value);
    }

    private static final String KEY_CPU_NOTIFY_FLAG = "cpu_notify_flag";

    public boolean getCpuNotifyFlag() {
        // false until set.
        return getBoolean(KEY_CPU_NOTIFY_FLAG, false);
    }

    public void setCpuNotifyFlag(boolean value) {
        putBoolean(KEY_CPU_NOTIFY_FLAG, value);
    }

    private static final String KEY_CPU_NOTIFY_FOREGROUND = "cpu_notify_foreground";

    public String getCpuNotifyForeground() {
        // The empty string until set.
        return getString(KEY_CPU_NOTIFY_FOREGROUND, "");
    }

    public void setCpuNotifyForeground(String value) {
        putString(KEY_CPU_NOTIFY_FOREGROUND, value);
    }

    private static final String KEY_CPU_NOTIFY_PACKAGE = "cpu_notify_package";

    public String getCpuNotifyPackage() {
        // The empty string until set.
        return getString(KEY_CPU_NOTIFY_PACKAGE, "");
    }

    public void setCpuNotifyPackage(String value) {
        putString(KEY_CPU_NOTIFY_PACKAGE, value);
    }

    private static final String KEY_CPU_NOTIFY_TEMPERATURE = "cpu_notify_temperature";

    public int getCpuNotifyTemperature() {
        // 0 until set.
        return getInt(KEY_CPU_NOTIFY_TEMPERATURE, 0);
    }

    public void setCpuNotifyTemperature(int value) {
        putInt(KEY_CPU_NOTIFY_TEMPERATURE, value);
    }

    private static final String KEY_CPU_NOTIFY_TIME = "cpu_notify_time";

    public void setCpuNotifyTime(long value) {
        putLong(KEY_CPU_NOTIFY_TIME, value);
    }

    private static final String KEY_CPU_NOTIFY_TYPE = "cpu_notify_type";

    public int getCpuNotifyType() {
        // 0 until set.
        return getInt(KEY_CPU_NOTIFY_TYPE, 0);
    }

    public void setCpuNotifyType(int value) {
        putInt(KEY_CPU_NOTIFY_TYPE, value);
    }

    private static final String KEY_CPU_REPORT_COUNT = "cpu_report_count";

    public int getCpuReportCount() {
        // 0 until set.
        return getInt(KEY_CPU_REPORT_COUNT, 0);
    }

    public void setCpuReportCount(int value) {
        putInt(KEY_CPU_REPORT_COUNT, value);
    }

    private static final String KEY_LAST_CPU_REPORT_TIME = "last_cpu_report_time";

    public long getLastCpuReportTime() {
        // 0 until set.
        return getLong(KEY_LAST_CPU_REPORT_TIME, 0L);
    }

    public void setLastCpuReportTime(long value) {
        putLong(KEY_LAST_CPU_REPORT_TIME, value);
    }

    private static final String KEY_CPU_STANDBY_ABNORMAL = "cpu_standby_abnormal";

    public void setCpuStandbyAbnormal(boolean value) {
        putBoolean(KEY_CPU_STANDBY_ABNORMAL, value);
    }

    private static final String KEY_CPU_TEMPERATURE = "cpu_temperature";

    public int getCpuTemperature() {
        // 0 until set.
        return getInt(KEY_CPU_TEMPERATURE, 0);
    }

    public void setCpuTemperature(int value) {
        putInt(KEY_CPU_TEMPERATURE, value);
    }

    private static final String KEY_CPU_TOAST_SUPPRESSED = "cpu_toast_suppressed";

    public void setCpuToastSuppressed(boolean value) {
        // true here makes isCpuToastEnabled give false.
        putBoolean(KEY_CPU_TOAST_SUPPRESSED, value);
    }

    private static final String KEY_DAILY_PROMPT_COUNT = "daily_prompt_count";

    public int getDailyPromptCount() {
        // 0 until set.
        return getInt(KEY_DAILY_PROMPT_COUNT, 0);
    }

    public void setDailyPromptCount(int value) {
        putInt(KEY_DAILY_PROMPT_COUNT, value);
    }

    private static final String KEY_DATA_REFRESH_PENDING = "data_refresh_pending";

    public void setDataRefreshPending(boolean value) {
        putBoolean(KEY_DATA_REFRESH_PENDING, value);
    }

    private static final String KEY_DB_OPEN_FAILED = "db_open_failed";

    public void setDbOpenFailed(boolean value) {
        putBoolean(KEY_DB_OPEN_FAILED, value);
    }

    private static final String KEY_DB_UPDATE_PENDING = "db_update_pending";

    public void setDbUpdatePending(boolean value) {
        putBoolean(KEY_DB_UPDATE_PENDING, value);
    }

    private static final String KEY_DELETE_FAIL_REPORTED = "delete_fail_reported";

    public boolean isDeleteFailReported() {
        // false until set.
        return getBoolean(KEY_DELETE_FAIL_REPORTED, false);
    }

    public void setDeleteFailReported(boolean value) {
        putBoolean(KEY_DELETE_FAIL_REPORTED, value);
    }

    private static final String KEY_EXIT_GAME_PROBLEM_RECORD = "exit_game_problem_record";

    public void setExitGameProblemRecord(String value) {
        putString(KEY_EXIT_GAME_PROBLEM_RECORD, value);
    }

    private static final String KEY_EXIT_GAME_PROMPT_COUNT_TODAY = "exit_game_prompt_count_today";

    public int getExitGamePromptCountToday() {
        // 0 until set.
        return getInt(KEY_EXIT_GAME_PROMPT_COUNT_TODAY, 0);
    }

    public void setExitGamePromptCountToday(int value) {
        putInt(KEY_EXIT_GAME_PROMPT_COUNT_TODAY, value);
    }

    private static final String KEY_EXIT_GAME_PROMPT_SHOWN_COUNT = "exit_game_prompt_shown_count";

    public int getExitGamePromptShownCount() {
        // 0 until set.
        return getInt(KEY_EXIT_GAME_PROMPT_SHOWN_COUNT, 0);
    }

    public void setExitGamePromptShownCount(int value) {
        putInt(KEY_EXIT_GAME_PROMPT_SHOWN_COUNT, value);
    }

    private static final String KEY_FIRST_POWER_POPUP = "first_power_popup";

    public boolean getFirstPowerPopup() {
        // true until the key is stored false.
        return getBoolean(KEY_FIRST_POWER_POPUP, true);
    }

    private static final String KEY_FIRST_RUN = "first_run";

    public boolean isFirstRun() {
        // true until setFirstRun(false).
        return getBoolean(KEY_FIRST_RUN, true);
    }

    public void setFirstRun(boolean value) {
        putBoolean(KEY_FIRST_RUN, value);
    }

    private static final String KEY_FIRST_RUN_TIME = "first_run_time";

    public long getFirstRunTime() {
        // 0 until set; getUnsetTime turns that 0 into -1.
        return getLong(KEY_FIRST_RUN_TIME, 0L);
    }

    public void setFirstRunTime(long value) {
        putLong(KEY_FIRST_RUN_TIME, value);
    }

    private static final String KEY_FIX_DIALOG_SHOWN = "fix_dialog_shown";

    public boolean isShortcutDialogShown() {
        // Reads the flag that setFixDialogShown writes; false until then.
        return getBoolean(KEY_FIX_DIALOG_SHOWN, false);
    }

    public void setFixDialogShown(boolean value) {
        putBoolean(KEY_FIX_DIALOG_SHOWN, value);
    }

    private static final String KEY_FLOAT_ICON_CLICKED = "float_icon_clicked";

    public boolean isFloatIconClicked() {
        // false until set.
        return getBoolean(KEY_FLOAT_ICON_CLICKED, false);
    }

    public void setFloatIconClicked(boolean value) {
        putBoolean(KEY_FLOAT_ICON_CLICKED, value);
    }

    private static final String KEY_FLOAT_ICON_DELAY = "float_icon_delay";

    public void setFloatIconDelay(int value) {
        putInt(KEY_FLOAT_ICON_DELAY, value);
    }

    private static final String KEY_FREQSTART_DELAY_EXTEND_TIMES = "freqstart_delay_extend_times";

    public int getFreqStartDelayExtendTimes() {
        // 0 until set.
        return getInt(KEY_FREQSTART_DELAY_EXTEND_TIMES, 0);
    }

    public void setFreqStartDelayExtendTimes(int value) {
        putInt(KEY_FREQSTART_DELAY_EXTEND_TIMES, value);
    }

    private static final String KEY_FREQSTART_LAST_NOTIFY_TIME = "freqstart_last_notify_time";

    public void setFreqStartLastNotifyTime(long value) {
        putLong(KEY_FREQSTART_LAST_NOTIFY_TIME, value);
    }

    private static final String KEY_FREQSTART_NOROOT_FLAG = "freqstart_noroot_flag";

    public boolean isFreqStartNoRootFlag() {
        // false until set.
        return getBoolean(KEY_FREQSTART_NOROOT_FLAG, false);
    }

    public void setFreqStartNoRootFlag(boolean value) {
        putBoolean(KEY_FREQSTART_NOROOT_FLAG, value);
    }

    private static final String KEY_FREQSTART_ROOT_FLAG = "freqstart_root_flag";

    public boolean isFreqStartRootFlag() {
        // false until set.
        return getBoolean(KEY_FREQSTART_ROOT_FLAG, false);
    }

    public void setFreqStartRootFlag(boolean value) {
        putBoolean(KEY_FREQSTART_ROOT_FLAG, value);
    }

    private static final String KEY_FREQUENCY_START_TIME = "frequency_start_time";

    public long getFrequencyStartTime() {
        // 0 until the key is stored.
        return getLong(KEY_FREQUENCY_START_TIME, 0L);
    }

    public void setUserAddedFlag(boolean value) {
        putBoolean(KEY_GAME_LIST_CHANGED, value);
    }

    private static final String KEY_GAME_BOX_ENABLED = "game_box_enabled";

    public boolean isGameBoxEnabled() {
        // true until the key is stored false.
        return getBoolean(KEY_GAME_BOX_ENABLED, true);
    }

    private static final String KEY_GAME_BOX_GUIDE_CLOSED = "game_box_guide_closed";

    public boolean isGameBoxGuideClosed() {
        // false until the key is stored true.
        return getBoolean(KEY_GAME_BOX_GUIDE_CLOSED, false);
    }

    private static final String KEY_GAME_BOX_INFO = "game_box_info";

    public String getGameBoxInfo() {
        // The empty string until stored.
        return getString(KEY_GAME_BOX_INFO, "");
    }

    private static final String KEY_GAME_BOX_REPAIRED = "game_box_repaired";

    public void setGameBoxRepaired(boolean value) {
        putBoolean(KEY_GAME_BOX_REPAIRED, value);
    }

    private static final String KEY_GAME_BOX_SHOWN = "game_box_shown";

    public void setGameBoxShown(boolean value) {
        putBoolean(KEY_GAME_BOX_SHOWN, value);
    }

    private static final String KEY_GAME_CACHE_READY = "game_cache_ready";

    public boolean isGameDataCached() {
        // Reads the flag that setGameCacheReady writes; false until then.
        return getBoolean(KEY_GAME_CACHE_READY, false);
    }

    public void setGameCacheReady(boolean value) {
        putBoolean(KEY_GAME_CACHE_READY, value);
    }

    private static final String KEY_GAME_COUNT = "game_count";

    public int getGameCount() {
        // 0 until set.
        return getInt(KEY_GAME_COUNT, 0);
    }

    public void setGameCount(int value) {
        putInt(KEY_GAME_COUNT, value);
    }

    public void setAppCount(int value) {
        putInt(KEY_GAME_COUNT, value);
    }

    private static final String KEY_GAME_FLAG = "game_flag";

    public void setGameFlag(boolean value) {
        putBoolean(KEY_GAME_FLAG, value);
    }

    private static final String KEY_GAME_GUIDE_DUE = "game_guide_due";

    public boolean isGameGuideDue() {
        // false until set.
        return getBoolean(KEY_GAME_GUIDE_DUE, false);
    }

    public void setGameGuideDue(boolean value) {
        putBoolean(KEY_GAME_GUIDE_DUE, value);
    }

    private static final String KEY_GAME_LAUNCH_RECORDS = "game_launch_records";

    public String getGameLaunchRecords() {
        // Kept as one string, the empty string until set; its format is whatever
        // setGameLaunchRecords was given.
        return getString(KEY_GAME_LAUNCH_RECORDS, "");
    }

    public void setGameLaunchRecords(String value) {
        putString(KEY_GAME_LAUNCH_RECORDS, value);
    }

    private static final String KEY_GAME_LAUNCH_RECORD_TIME = "game_launch_record_time";

    public long getGameLaunchRecordTime() {
        // 0 until set.
        return getLong(KEY_GAME_LAUNCH_RECORD_TIME, 0L);
    }

    public void setGameLaunchRecordTime(long value) {
        putLong(KEY_GAME_LAUNCH_RECORD_TIME, value);
    }

    private static final String KEY_GAME_LIST_CHANGED = "game_list_changed";

    public boolean isGameListChanged() {
        // Reads the flag that setGameListChanged, setGameListUpdated, setGameAdded and
        // setUserAddedFlag all write; false until one of them stores true.
        return getBoolean(KEY_GAME_LIST_CHANGED, false);
    }

    public void setGameListChanged(boolean value) {
        putBoolean(KEY_GAME_LIST_CHANGED, value);
    }

    public void setGameListUpdated(boolean value) {
        putBoolean(KEY_GAME_LIST_CHANGED, value);
    }

    public void setGameAdded(boolean value) {
        putBoolean(KEY_GAME_LIST_CHANGED, value);
    }

    private static final String KEY_GAME_PROBLEM_CANCEL_COUNT = "game_problem_cancel_count";

    public int getGameProblemCancelCount() {
        // 0 until set.
        return getInt(KEY_GAME_PROBLEM_CANCEL_COUNT, 0);
    }

    public void setGameProblemCancelCount(int value) {
        putInt(KEY_GAME_PROBLEM_CANCEL_COUNT, value);
    }

    private static final String KEY_GAMES_SCANNED = "games_scanned";

    public boolean isGameScanned() {
        // isGameScanned and hasScannedGames read this one flag, and setGamesScanned,
        // setGameScanDone and setGameScanFinished all write it.
        return getBoolean(KEY_GAMES_SCANNED, false);
    }

    public boolean hasScannedGames() {
        return getBoolean(KEY_GAMES_SCANNED, false);
    }

    public void setGamesScanned(boolean value) {
        putBoolean(KEY_GAMES_SCANNED, value);
    }

    public void setGameScanDone(boolean value) {
        putBoolean(KEY_GAMES_SCANNED, value);
    }

    public void setGameScanFinished(boolean value) {
        putBoolean(KEY_GAMES_SCANNED, value);
    }

    private static final String KEY_GAME_SCAN_VERSION = "game_scan_version";

    public int getGameScanVersion() {
        // 0 until set; setGameScanVersion and setScanVersionCode both write it.
        return getInt(KEY_GAME_SCAN_VERSION, 0);
    }

    public void setGameScanVersion(int value) {
        putInt(KEY_GAME_SCAN_VERSION, value);
    }

    public void setScanVersionCode(int value) {
        putInt(KEY_GAME_SCAN_VERSION, value);
    }

    private static final String KEY_GAME_START_REPORT_TIME = "game_start_report_time";

    public long getGameStartReportTime() {
        // 0 until set.
        return getLong(KEY_GAME_START_REPORT_TIME, 0L);
    }

    public void setGameStartReportTime(long value) {
        putLong(KEY_GAME_START_REPORT_TIME, value);
    }

    private static final String KEY_GAME_TIP = "game_tip";

    public boolean isGameTipEnabled() {
        // true until the key is stored false.
        return getBoolean(KEY_GAME_TIP, true);
    }

    private static final String KEY_GAME_USER_TYPE = "game_user_type";

    public void setGameUserType(String value) {
        putString(KEY_GAME_USER_TYPE, value);
    }

    private static final String KEY_GUIDE_DIALOG = "guide_dialog";

    public boolean isGuideDialogEnabled() {
        // true until setGuideEnabled(false).
        return getBoolean(KEY_GUIDE_DIALOG, true);
    }

    public void setGuideEnabled(boolean value) {
        putBoolean(KEY_GUIDE_DIALOG, value);
    }

    private static final String KEY_GUIDE_DIALOG_LAST_SHOW_TIME = "guide_dialog_last_show_time";

    public long getGuideDialogLastShowTime() {
        // 0 until stored.
        return getLong(KEY_GUIDE_DIALOG_LAST_SHOW_TIME, 0L);
    }

    private static final String KEY_GUIDE_DIALOG_SHOW_COUNT = "guide_dialog_show_count";

    public int getGuideDialogShowCount() {
        // 0 until stored.
        return getInt(KEY_GUIDE_DIALOG_SHOW_COUNT, 0);
    }

    private static final String KEY_GUIDE_DISMISSED = "guide_dismissed";

    public boolean isGuideDismissed() {
        // false until set.
        return getBoolean(KEY_GUIDE_DISMISSED, false);
    }

    public void setGuideDismissed(boolean value) {
        putBoolean(KEY_GUIDE_DISMISSED, value);
    }

    private static final String KEY_POWER_SAVE_GUIDE_SHOWN = "power_save_guide_shown";

    public boolean isPowerSaveGuideShown() {
        // setGuideShownFlag writes this flag; false until then.
        return getBoolean(KEY_POWER_SAVE_GUIDE_SHOWN, false);
    }

    public void setGuideShownFlag(boolean value) {
        putBoolean(KEY_POWER_SAVE_GUIDE_SHOWN, value);
    }

    private static final String KEY_GUIDE_TIPS_LAST_SHOW_TIME = "guide_tips_last_show_time";

    public long getGuideTipsLastShowTime() {
        // 0 until set.
        return getLong(KEY_GUIDE_TIPS_LAST_SHOW_TIME, 0L);
    }

    public void setGuideTipsLastShowTime(long value) {
        putLong(KEY_GUIDE_TIPS_LAST_SHOW_TIME, value);
    }

    private static final String KEY_GUIDE_TIPS_SHOW_COUNT = "guide_tips_show_count";

    public int getGuideTipsShowCount() {
        // 0 until set.
        return getInt(KEY_GUIDE_TIPS_SHOW_COUNT, 0);
    }

    public void setGuideTipsShowCount(int value) {
        putInt(KEY_GUIDE_TIPS_SHOW_COUNT, value);
    }

    private static final String KEY_INFOC_SESSION_ID = "infoc_session_id";

    public long getInfocSessionId() {
        // 0 until set.
        return getLong(KEY_INFOC_SESSION_ID, 0L);
    }

    public void setInfocSessionId(long value) {
        putLong(KEY_INFOC_SESSION_ID, value);
    }

    private static final String KEY_INSTALL_TIME = "install_time";

    public long getInstallTime() {
        // getSelfInstallTime reads the same key; 0 until set.
        return getLong(KEY_INSTALL_TIME, 0L);
    }

    public long getSelfInstallTime() {
        return getLong(KEY_INSTALL_TIME, 0L);
    }

    public void setInstallTime(long value) {
        putLong(KEY_INSTALL_TIME, value);
    }

    private static final String KEY_JUNK_MANAGER_OPENED = "junk_manager_opened";

    public void setJunkManagerOpened(boolean value) {
        putBoolean(KEY_JUNK_MANAGER_OPENED, value);
    }

    private static final String KEY_KEEP_POWER_SAVE = "keep_power_save";

    public boolean isKeepPowerSave() {
        // false until set.
        return getBoolean(KEY_KEEP_POWER_SAVE, false);
    }

    public void setKeepPowerSave(boolean value) {
        putBoolean(KEY_KEEP_POWER_SAVE, value);
    }

    private static final String KEY_LAST_ABNORMAL_NOTIFY_TIME = "last_abnormal_notify_time";

    public long getLastAbnormalNotifyTime() {
        // 0 until set.
        return getLong(KEY_LAST_ABNORMAL_NOTIFY_TIME, 0L);
    }

    public void setLastAbnormalNotifyTime(long value) {
        putLong(KEY_LAST_ABNORMAL_NOTIFY_TIME, value);
    }

    private static final String KEY_LAST_BOOST_TIME = "last_boost_time";

    public long getLastCoolDownTime() {
        // getLastCoolDownTime, getLastCpuCleanTime and getLastCpuCoolTime read last_boost_time,
        // which setLastBoostTime writes and clearBoostRecord removes; 0 when unset.
        return getLong(KEY_LAST_BOOST_TIME, 0L);
    }

    public long getLastCpuCleanTime() {
        return getLong(KEY_LAST_BOOST_TIME, 0L);
    }

    public long getLastCpuCoolTime() {
        return getLong(KEY_LAST_BOOST_TIME, 0L);
    }

    public void setLastBoostTime(long value) {
        putLong(KEY_LAST_BOOST_TIME, value);
    }

    private static final String KEY_LAST_CLEAN_TIME = "last_clean_time";

    public long getLastCleanTime() {
        // 0 until set. Four methods write it: setLastCleanTime, setLastJunkCleanTime,
        // saveCleanRecord and onJunkCleaned.
        return getLong(KEY_LAST_CLEAN_TIME, 0L);
    }

    public void setLastCleanTime(long value) {
        putLong(KEY_LAST_CLEAN_TIME, value);
    }

    public void setLastJunkCleanTime(long value) {
        putLong(KEY_LAST_CLEAN_TIME, value);
    }

    private static final String KEY_LAST_CRASH_TIME = "last_crash_time";

    public void setLastCrashTime(long value) {
        putLong(KEY_LAST_CRASH_TIME, value);
    }

    private static final String KEY_LAST_DETECT_TIME = "last_detect_time";

    public void setLastDetectTime(long value) {
        putLong(KEY_LAST_DETECT_TIME, value);
    }

    private static final String KEY_LAST_EVENT_CHECK_TIME = "last_event_check_time";

    public long getLastEventCheckTime() {
        // 0 until set.
        return getLong(KEY_LAST_EVENT_CHECK_TIME, 0L);
    }

    public void setLastEventCheckTime(long value) {
        putLong(KEY_LAST_EVENT_CHECK_TIME, value);
    }

    private static final String KEY_LAST_FEEDBACK_TIME = "last_feedback_time";

    public long getLastFeedbackTime() {
        // 0 until set.
        return getLong(KEY_LAST_FEEDBACK_TIME, 0L);
    }

    public void setLastFeedbackTime(long value) {
        putLong(KEY_LAST_FEEDBACK_TIME, value);
    }

    private static final String KEY_LAST_FREQUENCY_RECALC_TIME = "last_frequency_recalc_time";

    public long getLastFrequencyRecalcTime() {
        // 0 until set.
        return getLong(KEY_LAST_FREQUENCY_RECALC_TIME, 0L);
    }

    public void setLastFrequencyRecalcTime(long value) {
        putLong(KEY_LAST_FREQUENCY_RECALC_TIME, value);
    }

    private static final String KEY_LAST_FREQUENCY_RESET_TIME = "last_frequency_reset_time";

    public long getLastFrequencyResetTime() {
        // -1, not 0, until a reset time is stored.
        return getLong(KEY_LAST_FREQUENCY_RESET_TIME, -1L);
    }

    public void setLastFrequencyResetTime(long value) {
        putLong(KEY_LAST_FREQUENCY_RESET_TIME, value);
    }

    private static final String KEY_LAST_FUNC_RECOM_SCAN_TIME = "last_func_recom_scan_time";

    public long getLastSmartScanTime() {
        // Reads last_func_recom_scan_time, which setLastFuncRecomScanTime writes; -1 when unset.
        return getLong(KEY_LAST_FUNC_RECOM_SCAN_TIME, -1L);
    }

    public void setLastFuncRecomScanTime(long value) {
        putLong(KEY_LAST_FUNC_RECOM_SCAN_TIME, value);
    }

    private static final String KEY_LAST_GAME_EXIT_TIME = "last_game_exit_time";

    public void setLastGameExitTime(long value) {
        putLong(KEY_LAST_GAME_EXIT_TIME, value);
    }

    private static final String KEY_LAST_GAME_PROBLEM_SCENE = "last_game_problem_scene";

    public String getLastGameProblemScene() {
        // The empty string until stored.
        return getString(KEY_LAST_GAME_PROBLEM_SCENE, "");
    }

    private static final String KEY_LAST_GAME_SCAN_TIME = "last_game_scan_time";

    public long getLastGameScanTime() {
        // getLastGameScanTime and getLastScanTime read this key and setLastScanTime writes it; -1
        // until then.
        return getLong(KEY_LAST_GAME_SCAN_TIME, -1L);
    }

    public long getLastScanTime() {
        return getLong(KEY_LAST_GAME_SCAN_TIME, -1L);
    }

    public void setLastScanTime(long value) {
        putLong(KEY_LAST_GAME_SCAN_TIME, value);
    }

    private static final String KEY_LAST_GAME_START_TIME = "last_game_start_time";

    public void setLastGameStartTime(long value) {
        putLong(KEY_LAST_GAME_START_TIME, value);
    }

    private static final String KEY_LAST_JUNK_NOTIFY_TIME = "last_junk_notify_time";

    public void setLastJunkNotifyTime(long value) {
        putLong(KEY_LAST_JUNK_NOTIFY_TIME, value);
    }

    private static final String KEY_LAST_MONITOR_ALIVE_TIME = "last_monitor_alive_time";

    public void setLastMonitorAliveTime(long value) {
        putLong(KEY_LAST_MONITOR_ALIVE_TIME, value);
    }

    private static final String KEY_LAST_REPORT_TIME = "last_report_time";

    public long getLastReportTime() {
        // 0 until stored.
        return getLong(KEY_LAST_REPORT_TIME, 0L);
    }

    private static final String KEY_LAST_RULES_SYNC_PKG = "last_rules_sync_pkg";

    public String getLastRulesSyncPkg() {
        // The empty string until set.
        return getString(KEY_LAST_RULES_SYNC_PKG, "");
    }

    public void setLastRulesSyncPkg(String value) {
        putString(KEY_LAST_RULES_SYNC_PKG, value);
    }

    private static final String KEY_LAST_RUN_TIME = "last_run_time";

    public void setLastRunTime(long value) {
        putLong(KEY_LAST_RUN_TIME, value);
    }

    private static final String KEY_LAST_SCENE_TIP_TIME = "last_scene_tip_time";

    public long getLastSceneTipTime() {
        // -1 until setLastSceneTipTime stores a time.
        return getLong(KEY_LAST_SCENE_TIP_TIME, -1L);
    }

    public void setLastSceneTipTime(long value) {
        putLong(KEY_LAST_SCENE_TIP_TIME, value);
    }

    private static final String KEY_SCENE_TIP_COOLDOWN_TIME = "scene_tip_cooldown_time";

    public long getSceneTipCooldownTime() {
        // -1 until the key is stored.
        return getLong(KEY_SCENE_TIP_COOLDOWN_TIME, -1L);
    }

    private static final String KEY_SCENE_TIP_STATUS = "scene_tip_status";

    public void setSceneTipStatus(int value) {
        putInt(KEY_SCENE_TIP_STATUS, value);
    }

    private static final String KEY_SCENE_TIP_COUNT = "scene_tip_count";

    public int getSceneTipCount() {
        // 0 until increaseSceneTipCount runs; each call adds one.
        return getInt(KEY_SCENE_TIP_COUNT, 0);
    }

    private static final String KEY_STORAGE_NOTIFY_TIME = "storage_notify_time";

    public long getLastStorageCheckTime() {
        // Reads the time that setStorageNotifyTime writes; -1 until then.
        return getLong(KEY_STORAGE_NOTIFY_TIME, -1L);
    }

    public void setStorageNotifyTime(long value) {
        putLong(KEY_STORAGE_NOTIFY_TIME, value);
    }

    private static final String KEY_LAST_TASK_REPORT_TIME = "last_task_report_time";

    public long getLastTaskReportTime() {
        // 0 until set.
        return getLong(KEY_LAST_TASK_REPORT_TIME, 0L);
    }

    public void setLastTaskReportTime(long value) {
        putLong(KEY_LAST_TASK_REPORT_TIME, value);
    }

    private static final String KEY_LAST_UPDATE_CHECK_TIME = "last_update_check_time";

    public void setLastUpdateCheckTime(long value) {
        putLong(KEY_LAST_UPDATE_CHECK_TIME, value);
    }

    private static final String KEY_LAST_UPDATE_TIME = "last_update_time";

    public long getLastUpdateTime() {
        // 0 until set.
        return getLong(KEY_LAST_UPDATE_TIME, 0L);
    }

    public void setLastUpdateTime(long value) {
        putLong(KEY_LAST_UPDATE_TIME, value);
    }

    private static final String KEY_LAST_UPDATE_VERSION_CODE = "last_update_version_code";

    public int getLastUpdateVersionCode() {
        // 0 until set.
        return getInt(KEY_LAST_UPDATE_VERSION_CODE, 0);
    }

    public void setLastUpdateVersionCode(int value) {
        putInt(KEY_LAST_UPDATE_VERSION_CODE, value);
    }

    private static final String KEY_LAST_VERSIONS_CHECK_TIME = "last_versions_check_time";

    public long getLastVersionsCheckTime() {
        // 0 until set.
        return getLong(KEY_LAST_VERSIONS_CHECK_TIME, 0L);
    }

    public void setLastVersionsCheckTime(long value) {
        putLong(KEY_LAST_VERSIONS_CHECK_TIME, value);
    }

    private static final String KEY_VERSIONS_DOWNLOADED = "versions_downloaded";

    public boolean isAvailable() {
        // true once setVersionsDownloaded(true) has run.
        return getBoolean(KEY_VERSIONS_DOWNLOADED, false);
    }

    public void setVersionsDownloaded(boolean value) {
        putBoolean(KEY_VERSIONS_DOWNLOADED, value);
    }

    private static final String KEY_LIB_VERSION = "lib_version";

    public String getLibVersion() {
        // The empty string until set.
        return getString(KEY_LIB_VERSION, "");
    }

    public void setLibVersion(String value) {
        putString(KEY_LIB_VERSION, value);
    }

    private static final String KEY_LONG_UNUSED_TIME = "long_unused_time";

    public long getLongUnusedTime() {
        // 0 until set.
        return getLong(KEY_LONG_UNUSED_TIME, 0L);
    }

    public void setLongUnusedTime(long value) {
        putLong(KEY_LONG_UNUSED_TIME, value);
    }

    private static final String KEY_NEED_SHOW_CREATE_SUCCESS_NOTIFY = "need_show_create_success_notify";

    /** The "game box created" notice is owed once the box is on the home screen, until shown. */
    public boolean needShowCreateSuccessNotify() {
        // With the key unset, this follows the shortcut flag: true once the box shortcut is marked
        // created, false before. Once setNeedShowCreateSuccessNotify stores a value, that value
        // wins over the shortcut flag.
        return getBoolean(KEY_NEED_SHOW_CREATE_SUCCESS_NOTIFY, isGameBoxCreated());
    }

    public void setNeedShowCreateSuccessNotify(boolean value) {
        putBoolean(KEY_NEED_SHOW_CREATE_SUCCESS_NOTIFY, value);
    }

    private static final String KEY_NEED_UPDATE = "need_update";

    public void setNeedUpdate(boolean value) {
        putBoolean(KEY_NEED_UPDATE, value);
    }

    private static final String KEY_NEXT_PROMPT_TIME = "next_prompt_time";

    public long getNextPromptTime() {
        // 0 until set.
        return getLong(KEY_NEXT_PROMPT_TIME, 0L);
    }

    public void setNextPromptTime(long value) {
        putLong(KEY_NEXT_PROMPT_TIME, value);
    }

    private static final String KEY_NOTIFICATION_CLICKED = "notification_clicked";

    public boolean isNotificationClicked() {
        // false until set.
        return getBoolean(KEY_NOTIFICATION_CLICKED, false);
    }

    public void setNotificationClicked(boolean value) {
        putBoolean(KEY_NOTIFICATION_CLICKED, value);
    }

    private static final String KEY_NOTIFICATION_CONFIG_SYNCED = "notification_config_synced";

    public boolean isNotificationConfigSynced() {
        // false until set.
        return getBoolean(KEY_NOTIFICATION_CONFIG_SYNCED, false);
    }

    public void setNotificationConfigSynced(boolean value) {
        putBoolean(KEY_NOTIFICATION_CONFIG_SYNCED, value);
    }

    private static final String KEY_NOTIFICATION_DELAY = "notification_delay";

    public void setNotificationDelay(int value) {
        putInt(KEY_NOTIFICATION_DELAY, value);
    }

    private static final String KEY_NOTIFY_DELAY_EXTEND_TIMES = "notify_delay_extend_times";

    public int getNotifyDelayExtendTimes() {
        // 0 until set.
        return getInt(KEY_NOTIFY_DELAY_EXTEND_TIMES, 0);
    }

    public void setNotifyDelayExtendTimes(int value) {
        putInt(KEY_NOTIFY_DELAY_EXTEND_TIMES, value);
    }

    private static final String KEY_OLD_VERSION = "old_version";

    public int getOldVersion() {
        // 0 until stored.
        return getInt(KEY_OLD_VERSION, 0);
    }

    private static final String KEY_OWN_APP_LEFT = "own_app_left";

    public void setOwnAppLeft(boolean value) {
        putBoolean(KEY_OWN_APP_LEFT, value);
    }

    private static final String KEY_PLAY_RECORDS = "play_records";

    public String getPlayRecords() {
        // The empty string until set.
        return getString(KEY_PLAY_RECORDS, "");
    }

    public void setPlayRecords(String value) {
        putString(KEY_PLAY_RECORDS, value);
    }

    private static final String KEY_POWER_GUIDE_IGNORED = "power_guide_ignored";

    public boolean isPowerGuideIgnored() {
        // isPowerSaveNoticeIgnored and isPowerSaveProblemIgnored read this same flag; false until
        // stored.
        return getBoolean(KEY_POWER_GUIDE_IGNORED, false);
    }

    public boolean isPowerSaveNoticeIgnored() {
        return getBoolean(KEY_POWER_GUIDE_IGNORED, false);
    }

    public boolean isPowerSaveProblemIgnored() {
        return getBoolean(KEY_POWER_GUIDE_IGNORED, false);
    }

    private static final String KEY_POWER_SAVE = "power_save";

    public boolean isPowerSaveOn() {
        // Three getters read power_save. clearPowerSaveFlag stores false and setPowerSaveEnabled
        // stores the value it is given.
        return getBoolean(KEY_POWER_SAVE, false);
    }

    public boolean isPowerSavingOn() {
        return getBoolean(KEY_POWER_SAVE, false);
    }

    public boolean isPowerSaveFlagSet() {
        return getBoolean(KEY_POWER_SAVE, false);
    }

    public void setPowerSaveEnabled(boolean value) {
        putBoolean(KEY_POWER_SAVE, value);
    }

    private static final String KEY_PROCESS_COUNT = "process_count";

    public int getProcessTipCount() {
        // Reads what setProcessCount stored; 0 until then.
        return getInt(KEY_PROCESS_COUNT, 0);
    }

    public void setProcessCount(int value) {
        putInt(KEY_PROCESS_COUNT, value);
    }

    private static final String KEY_PROCESS_LIST_CHANGED = "process_list_changed";

    public boolean isProcessListChanged() {
        // false until set.
        return getBoolean(KEY_PROCESS_LIST_CHANGED, false);
    }

    public void setProcessListChanged(boolean value) {
        putBoolean(KEY_PROCESS_LIST_CHANGED, value);
    }

    private static final String KEY_PROCESS_TIP = "process_tip";

    public boolean isProcessTipEnabled() {
        // true until the key is stored false.
        return getBoolean(KEY_PROCESS_TIP, true);
    }

    private static final String KEY_PROMPT_COUNT = "prompt_count";

    public int getPromptCount() {
        // Four getters read prompt_count: this one, getPromptCountToday, getUnhandledCount and
        // getExitGameProblemUnhandledCount. setPromptCount is the one setter in this class that
        // writes it.
        return getInt(KEY_PROMPT_COUNT, 0);
    }

    public int getPromptCountToday() {
        return getInt(KEY_PROMPT_COUNT, 0);
    }

    public int getUnhandledCount() {
        return getInt(KEY_PROMPT_COUNT, 0);
    }

    public int getExitGameProblemUnhandledCount() {
        return getInt(KEY_PROMPT_COUNT, 0);
    }

    public void setPromptCount(int value) {
        putInt(KEY_PROMPT_COUNT, value);
    }

    private static final String KEY_PROMPT_DISABLED = "prompt_disabled";

    public boolean isPromptDisabled() {
        // false until set.
        return getBoolean(KEY_PROMPT_DISABLED, false);
    }

    public void setPromptDisabled(boolean value) {
        putBoolean(KEY_PROMPT_DISABLED, value);
    }

    private static final String KEY_PROMPT_ENABLED = "prompt_enabled";

    public void setPromptEnabled(boolean value) {
        putBoolean(KEY_PROMPT_ENABLED, value);
    }

    private static final String KEY_PROMPT_SHOWN = "prompt_shown";

    public void setPromptShown(boolean value) {
        putBoolean(KEY_PROMPT_SHOWN, value);
    }

    private static final String KEY_QUOTA_VALUE = "quota_value";

    public long getQuotaValue() {
        // 0 until set.
        return getLong(KEY_QUOTA_VALUE, 0L);
    }

    public void setQuotaValue(long value) {
        putLong(KEY_QUOTA_VALUE, value);
    }

    private static final String KEY_RAM_FREE_REPORT_TIME = "ram_free_report_time";

    public long getRamFreeReportTime() {
        // 0 until set.
        return getLong(KEY_RAM_FREE_REPORT_TIME, 0L);
    }

    public void setRamFreeReportTime(long value) {
        putLong(KEY_RAM_FREE_REPORT_TIME, value);
    }

    private static final String KEY_RARELY_USED_FOUND = "rarely_used_found";

    public void setRarelyUsedFound(boolean value) {
        putBoolean(KEY_RARELY_USED_FOUND, value);
    }

    private static final String KEY_RECENT_GAMES = "recent_games";

    public String getRecentGames() {
        // The empty string until set.
        return getString(KEY_RECENT_GAMES, "");
    }

    public void setRecentGames(String value) {
        putString(KEY_RECENT_GAMES, value);
    }

    private static final String KEY_RELEASED_MEMORY = "released_memory";

    public void setReleasedMemory(int value) {
        putInt(KEY_RELEASED_MEMORY, value);
    }

    private static final String KEY_REMIND_TIME = "remind_time";

    public void setRemindTime(long value) {
        putLong(KEY_REMIND_TIME, value);
    }

    private static final String KEY_REPORT_COUNT = "report_count";

    public int getReportCount() {
        // 0 until set.
        return getInt(KEY_REPORT_COUNT, 0);
    }

    public void setReportCount(int value) {
        putInt(KEY_REPORT_COUNT, value);
    }

    private static final String KEY_SAVED_FREQSTART_DELAY = "saved_freqstart_delay";

    public long getSavedFreqStartDelay() {
        // 0 until set.
        return getLong(KEY_SAVED_FREQSTART_DELAY, 0L);
    }

    public void setSavedFreqStartDelay(long value) {
        putLong(KEY_SAVED_FREQSTART_DELAY, value);
    }

    private static final String KEY_SECOND_POWER_OPTION = "second_power_option";

    public boolean isSecondPowerOptionOn() {
        // false until set.
        return getBoolean(KEY_SECOND_POWER_OPTION, false);
    }

    public void setSecondPowerOptionOn(boolean value) {
        putBoolean(KEY_SECOND_POWER_OPTION, value);
    }

    private static final String KEY_SELECT_TIP_SHOWN = "select_tip_shown";

    public boolean isSelectTipShown() {
        // false until set.
        return getBoolean(KEY_SELECT_TIP_SHOWN, false);
    }

    public void setSelectTipShown(boolean value) {
        putBoolean(KEY_SELECT_TIP_SHOWN, value);
    }

    private static final String KEY_SHORTCUT_FROM = "shortcut_from";

    public void setShortcutFrom(int value) {
        putInt(KEY_SHORTCUT_FROM, value);
    }

    private static final String KEY_SHORTCUT_NEEDED = "shortcut_needed";

    public boolean isShortcutNeeded() {
        // true until the key is stored false.
        return getBoolean(KEY_SHORTCUT_NEEDED, true);
    }

    private static final String KEY_AUTOSTART_GUIDE = "autostart_guide";

    public boolean shouldShowAutostartGuide() {
        // true until setShowAutostartGuide(false).
        return getBoolean(KEY_AUTOSTART_GUIDE, true);
    }

    public void setShowAutostartGuide(boolean value) {
        putBoolean(KEY_AUTOSTART_GUIDE, value);
    }

    private static final String KEY_STALE_FILES_CLEAN_VERSION = "stale_files_clean_version";

    public String getStaleFilesCleanVersion() {
        // The empty string until set.
        return getString(KEY_STALE_FILES_CLEAN_VERSION, "");
    }

    public void setStaleFilesCleanVersion(String value) {
        putString(KEY_STALE_FILES_CLEAN_VERSION, value);
    }

    private static final String KEY_STOP_TASK_TIP = "stop_task_tip";

    public boolean isStopTaskTipEnabled() {
        return getBoolean(KEY_STOP_TASK_TIP, true);
    }

    public void setStopTaskTipShown(boolean value) {
        putBoolean(KEY_STOP_TASK_TIP, value);
    }

    private static final String KEY_SYNC_DATA = "sync_data";

    public boolean isSyncData() {
        // false until set.
        return getBoolean(KEY_SYNC_DATA, false);
    }

    public void setSyncData(boolean value) {
        putBoolean(KEY_SYNC_DATA, value);
    }

    private static final String KEY_UNCHECK_TIP_SHOWN = "uncheck_tip_shown";

    public boolean isUncheckTipShown() {
        // false until set.
        return getBoolean(KEY_UNCHECK_TIP_SHOWN, false);
    }

    public void setUncheckTipShown(boolean value) {
        putBoolean(KEY_UNCHECK_TIP_SHOWN, value);
    }

    private static final String KEY_UNUSED_NOTIFY_SHOWN = "unused_notify_shown";

    public boolean isUnusedNotifyShown() {
        // false until set.
        return getBoolean(KEY_UNUSED_NOTIFY_SHOWN, false);
    }

    public void setUnusedNotifyShown(boolean value) {
        putBoolean(KEY_UNUSED_NOTIFY_SHOWN, value);
    }

    private static final String KEY_WEEKLY_PLAY_COUNT = "weekly_play_count";

    public void setWeeklyPlayCount(int value) {
        putInt(KEY_WEEKLY_PLAY_COUNT, value);
    }

    private static final String KEY_WIZARD_CLICKED_ID = "wizard_clicked_id";

    public void setWizardClickedId(int value) {
        putInt(KEY_WIZARD_CLICKED_ID, value);
    }

    private static final String KEY_WHITE_LIST = "white_list";

    public String getWhiteList() {
        // Kept as one string; the empty string until set.
        return getString(KEY_WHITE_LIST, "");
    }

    public void setWhiteList(String value) {
        putString(KEY_WHITE_LIST, value);
    }

    private static final String KEY_BLACK_LIST = "black_list";

    public String getBlackList() {
        // Kept as one string; the empty string until set.
        return getString(KEY_BLACK_LIST, "");
    }

    public void setBlackList(String value) {
        putString(KEY_BLACK_LIST, value);
    }

    private static final String KEY_CACHE_PATH = "cache_path";

    public String getCachePath() {
        // The empty string until set; getDbDataPath reads this same key.
        return getString(KEY_CACHE_PATH, "");
    }

    public void setCachePath(String value) {
        putString(KEY_CACHE_PATH, value);
    }

    private static final String KEY_CACHE_STATE = "cache_state";

    public long getCacheState() {
        return getLong(KEY_CACHE_STATE, 0L);
    }

    public long getLibCheckReportState() {
        return getLong(KEY_CACHE_STATE, 0L);
    }

    public void setCacheState(long value) {
        putLong(KEY_CACHE_STATE, value);
    }

    /** The data folder that UpdateCacheHelper chose and keeps with setCachePath. */
    public String getDbDataPath() {
        return getString(KEY_CACHE_PATH, "");
    }

    private static final String KEY_FILTER_REPORT_TIME = "filter_report_time";

    /**
     * Writes the key that getFilterReportTime reads, where the caller supplies the default.
     */
    public void setFilterReportTime(long value) {
        putLong(KEY_FILTER_REPORT_TIME, value);
    }

    private static final String KEY_UNINSTALL_RECORDS = "uninstall_records";

    public String getUninstallRecords() {
        // The empty string until stored.
        return getString(KEY_UNINSTALL_RECORDS, "");
    }

    private static final String KEY_PRIVATE_DATA_CONFIG = "private_data_config";

    public String getPrivateDataConfig() {
        // "0" until setPrivateDataConfig stores a time and flag pair.
        return getString(KEY_PRIVATE_DATA_CONFIG, "0");
    }

    private static final String KEY_SCAN_RECORD = "scan_record";

    public String getScanRecord() {
        // The empty string until stored.
        return getString(KEY_SCAN_RECORD, "");
    }

    private static final String KEY_SCAN_RECORD_TIME = "scan_record_time";

    public long getScanRecordTime() {
        // 0 until stored.
        return getLong(KEY_SCAN_RECORD_TIME, 0L);
    }

    private static final String KEY_APK_ANIMATION_PLAYED = "apk_animation_played";

    public boolean shouldPlayApkAnimation() {
        return getBoolean(KEY_APK_ANIMATION_PLAYED, false);
    }

    private static final String KEY_NEW_ICON = "new_icon";

    public boolean shouldShowNewIcon() {
        // true until the key is stored false.
        return getBoolean(KEY_NEW_ICON, true);
    }

    private static final String KEY_UNUSED_LAST_SHOW_TIME = "unused_last_show_time";

    public long visibleItemCount() {
        return getLong(KEY_UNUSED_LAST_SHOW_TIME, 0L);
    }

    private static final String KEY_GAME_DATA_COUNT = "game_data_count";

    public long getGameDataValue() {
        // 0 until refreshGameData first adds one.
        return getLong(KEY_GAME_DATA_COUNT, 0L);
    }

    private static final String KEY_FIRST_ENTER = "first_enter";

    public boolean isFirstEnter() {
        // true until setFirstEnterDone.
        return getBoolean(KEY_FIRST_ENTER, true);
    }

    private static final String KEY_WHITE_LIST_SHOWN = "white_list_shown";

    public boolean hasShownWhiteList() {
        // true once setWhiteListShown has run.
        return getBoolean(KEY_WHITE_LIST_SHOWN, false);
    }

    private static final String KEY_FIRST_ALL_ENABLE_TIP = "first_all_enable_tip";

    public boolean isFirstAllEnableTip() {
        // true until clearFirstAllEnableTip.
        return getBoolean(KEY_FIRST_ALL_ENABLE_TIP, true);
    }

    private static final String KEY_NEED_RESET = "need_reset";

    public boolean needsReset() {
        // false when unset, including after reset removes the key.
        return getBoolean(KEY_NEED_RESET, false);
    }

    private static final String KEY_TRAFFIC_TOTAL = "traffic_total";

    public long getTrafficTotal() {
        // 0 until addTrafficTotal first adds to it.
        return getLong(KEY_TRAFFIC_TOTAL, 0L);
    }

    private static final String KEY_ACCESS_NET_AGREED = "access_net_agreed";

    public void setAccessNetAgreed(boolean value) {
        putBoolean(KEY_ACCESS_NET_AGREED, value);
    }

    public boolean isAccessNetAgreed() {
        // false until setAccessNetAgreed(true).
        return getBoolean(KEY_ACCESS_NET_AGREED, false);
    }

    private static final String KEY_ACCESS_NET_CHECKED = "access_net_checked";

    public void setAccessNetChecked(boolean value) {
        putBoolean(KEY_ACCESS_NET_CHECKED, value);
    }

    public boolean isAccessNetChecked() {
        // false until setAccessNetChecked(true).
        return getBoolean(KEY_ACCESS_NET_CHECKED, false);
    }

    private static final String KEY_IN_ACTIVITY_LAUNCH = "in_activity_launch";

    public boolean isInActivityLaunchEnabled() {
        // false until the key is stored true.
        return getBoolean(KEY_IN_ACTIVITY_LAUNCH, false);
    }

    private static final String KEY_JUNK_BACK_TIP_SHOWN = "junk_back_tip_shown";

    public boolean isJunkBackTipShown() {
        // false until setJunkBackTipShown(true).
        return getBoolean(KEY_JUNK_BACK_TIP_SHOWN, false);
    }

    public void setJunkBackTipShown(boolean value) {
        putBoolean(KEY_JUNK_BACK_TIP_SHOWN, value);
    }

    private static final String KEY_BORN_TYPE = "born_type";

    public int getBornType() {
        // 0 until the key is stored.
        return getInt(KEY_BORN_TYPE, 0);
    }

}
