/*
 * Process-wide singleton over one private SharedPreferences file, named after the package with a
 * _ui_preferences suffix, that exposes typed getters and setters for fixed keys. Every read and
 * write goes through getPrefs, which calls ProcessRole.checkUiProcess before returning the shared
 * instance. Each write builds an editor, puts one value and passes it to PrefsUtils.applyEditor.
 * Several public methods share a key, so a value written through one is read back through another,
 * and an unset key returns the default given at each call site.
 */
package com.alterel.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.alterel.util.PrefsUtils;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.ProcessRole;

public final class AppPreferences {
    /**
     * Created on the first getInstance call and then returned to every caller.
     */
    private static AppPreferences sInstance;
    private SharedPreferences preferences;
    private String prefsName = null;

    /**
     * Only the package name is read from context; the file itself is opened through the
     * application instance.
     */
    private AppPreferences(Context context) {
        this.preferences = null;
        this.prefsName = new String(context.getPackageName() + "_ui_preferences");
        this.preferences = MoSecurityApplication.getInstance().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        if (sInstance == null) {
            // Passing the application context keeps any Activity reference out of the singleton.
            sInstance = new AppPreferences(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setLongSlot5(final long val) {
        writeLong("5", Long.valueOf(val));
    }

    public void setJpsThreshold(final int val) {
        writeInt("JPSSWP", val);
    }

    public int getJpsThreshold() {
        // Reads 85 while unset.
        return readInt("JPSSWP", 85);
    }

    public void setJpsMode(final int val) {
        writeInt("JPSSWPF", val);
    }

    public int getJpsMode() {
        // Reads 1 while unset.
        return readInt("JPSSWPF", 1);
    }

    public void enableFlagOne() {
        // Stores true; isFlagOneEnabled reads false until this runs.
        writeBoolean("1", true);
    }

    public boolean isFlagOneEnabled() {
        return readBoolean("1", false);
    }

    public void disableFlagTwo() {
        // Stores false under "2", which reads true until this is called.
        writeBoolean("2", false);
    }

    public boolean isFlagTwoEnabled() {
        return readBoolean("2", true);
    }

    public void setSavedString(final String val) {
        writeString("3", val);
    }

    public String getSavedString() {
        // An unset value reads as an empty string, not null.
        return readString("3", "");
    }

    public void setFlagFour(final boolean val) {
        writeBoolean("4", val);
    }

    public boolean isFlagFour() {
        return readBoolean("4", false);
    }

    /**
     * Keys "6" through "A" are separate int counters, each reading 0 until set.
     */
    public int getCountSix() {
        return readInt("6", 0);
    }

    public int getCountSeven() {
        return readInt("7", 0);
    }

    public int getCountEight() {
        return readInt("8", 0);
    }

    public int getCountNine() {
        return readInt("9", 0);
    }

    public int getCountA() {
        return readInt("A", 0);
    }

    public void setCountSix(final int val) {
        writeInt("6", val);
    }

    public void setCountSeven(final int val) {
        writeInt("7", val);
    }

    public void setCountEight(final int val) {
        writeInt("8", val);
    }

    public void setCountNine(final int val) {
        writeInt("9", val);
    }

    public void setCountA(final int val) {
        writeInt("A", val);
    }

    public void setLongSlotB(final long val) {
        writeLong("B", Long.valueOf(val));
    }

    public boolean isFlagC() {
        // Reads true while "C" is unset; the public writeBoolean can change it.
        return readBoolean("C", true);
    }

    /**
     * SharedPreferences getters throw ClassCastException when a key holds another type, so each
     * key must keep one type across all writers.
     */
    private int readInt(final String key, final int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    private long readLong(final String key, final long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    /**
     * readBoolean, readString, writeBoolean and writeString are public, so callers can use keys
     * beyond the named accessors; the int and long helpers are private.
     */
    public boolean readBoolean(final String key, final boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public String readString(final String key, final String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public void writeBoolean(final String key, final boolean val) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(key, val);
        PrefsUtils.applyEditor(edit);
    }

    private void writeInt(final String key, final int val) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putInt(key, val);
        PrefsUtils.applyEditor(edit);
    }

    /**
     * val is unboxed, so it must not be null; each caller here boxes a primitive.
     */
    private void writeLong(final String key, final Long val) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putLong(key, val.longValue());
        PrefsUtils.applyEditor(edit);
    }

    public void writeString(final String key, final String val) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(key, val);
        PrefsUtils.applyEditor(edit);
    }

    private SharedPreferences getPrefs() {
        ProcessRole.checkUiProcess();
        return this.preferences;
    }

    public long getLongD() {
        return readLong("D", 0L);
    }

    public void setLongD(final long value) {
        writeLong("D", Long.valueOf(value));
    }

    public long getLongE() {
        return readLong("E", 0L);
    }

    public void setLongE(final long value) {
        writeLong("E", Long.valueOf(value));
    }

    public long getLongF() {
        return readLong("F", 0L);
    }

    public void setLongF(final long value) {
        writeLong("F", Long.valueOf(value));
    }

    public int getIntG() {
        return readInt("G", 0);
    }

    public void setIntG(final int value) {
        writeInt("G", value);
    }

    public long getLongH() {
        return readLong("H", 0L);
    }

    public void setLongH(final long value) {
        writeLong("H", Long.valueOf(value));
    }

    public int getIntI() {
        return readInt("I", 0);
    }

    public void setIntI(final int value) {
        writeInt("I", value);
    }

    public void setStringJ(final String value) {
        writeString("J", value);
    }

    public int getIntK() {
        return readInt("K", 0);
    }

    public void setIntK(final int value) {
        writeInt("K", value);
    }

    public boolean isFlagL() {
        return readBoolean("L", true);
    }

    public void setFlagL(final boolean value) {
        writeBoolean("L", value);
    }

    public int getIntM() {
        // Reads -1 while unset, so a stored 0 differs from never set.
        return readInt("M", -1);
    }

    public void setIntM(final int value) {
        writeInt("M", value);
    }

    public int getIpcLastCheckedVersion() {
        return readInt("ipc_last_checked_version", 0);
    }

    public void setIpcLastCheckedVersion(final int value) {
        writeInt("ipc_last_checked_version", value);
    }

    public void setAtsNorootTip() {
        // Stores true; isAtsNorootTip reads false until this runs.
        writeBoolean("ats_noroot_tip", true);
    }

    public boolean isAtsNorootTip() {
        return readBoolean("ats_noroot_tip", false);
    }

    public void setBoostShareGuideDlgClicked() {
        writeBoolean("boost_share_guide_dlg_clicked", true);
    }

    public boolean isBoostShareGuideDlgClicked() {
        // The clicked flag and the shown counter use separate keys.
        return readBoolean("boost_share_guide_dlg_clicked", false);
    }

    public void setBoostShareGuideDlgShowed(final int value) {
        writeInt("boost_share_guide_dlg_showed", value);
    }

    public int getBoostShareGuideDlgShowed() {
        return readInt("boost_share_guide_dlg_showed", 0);
    }

    public int getBoostShareGuideAbnormalResultpageTimes() {
        return readInt("boost_share_guide_abnormal_resultpage_times", 0);
    }

    public void setLongN(final long value) {
        writeLong("N", Long.valueOf(value));
    }

    public long getLongN() {
        return readLong("N", 0L);
    }

    // ---- read and written by the game box screens ----

    /** A CPU fix is stored under "D", the key CpuTempProblemView writes through setLongD. */
    public void setCpuFixTime(final long value) {
        setLongD(value);
    }

    public long getLastRepairTime() {
        // Reads key "D", so it returns the value last written by setCpuFixTime or setLongD, or 0
        // if neither has run.
        return getLongD();
    }

    public void setAutoStartFixTime(final long value) {
        writeLong("autostart_fix_time", Long.valueOf(value));
    }

    /** The card is shown again only on a day other than that of the last autostart fix. */
    public long getAutoStartCardTime() {
        return readLong("autostart_fix_time", 0L);
    }

    public int getAutoStartOpenCount() {
        return readInt("autostart_open_count", 0);
    }

    public void setAutoStartOpenCount(final int value) {
        writeInt("autostart_open_count", value);
    }

    public int getAutoStartTipIndex() {
        return readInt("autostart_tip_index", 0);
    }

    public void setAutoStartTipIndex(final int value) {
        writeInt("autostart_tip_index", value);
    }

    public int getBoostPercent() {
        return readInt("boost_percent", 0);
    }

    public void setBoostPercent(final int value) {
        writeInt("boost_percent", value);
    }

    public int getBoxCheckCount() {
        // Reads 0 until box_check_count is written; this class has no setter for that key.
        return readInt("box_check_count", 0);
    }

    public void setFixResultTime(final long value) {
        writeLong("fix_result_time", Long.valueOf(value));
    }

    public int getGameBoxShowCount() {
        return readInt("game_box_show_count", 0);
    }

    public void setGameBoxShowCount(final int value) {
        writeInt("game_box_show_count", value);
    }

    public String getGameSortOrder() {
        // An unset order reads as an empty string.
        return readString("game_sort_order", "");
    }

    public void setGameSortOrder(final String value) {
        writeString("game_sort_order", value);
    }

    public int getHeadCardShowCount() {
        return readInt("head_card_show_count", 0);
    }

    public void setHeadCardShowCount(final int value) {
        writeInt("head_card_show_count", value);
    }

    public long getHeadCardShowTime() {
        return readLong("head_card_show_time", 0L);
    }

    public void setHeadCardShowTime(final long value) {
        writeLong("head_card_show_time", Long.valueOf(value));
    }

    public void setLocaleLanguage(final String value) {
        writeString("locale_language", value);
    }

    /** True until setOverflowTipShown is called once. */
    public boolean shouldShowOverflowTip() {
        return readBoolean("overflow_tip_shown", false) == false;
    }

    public void setOverflowTipShown() {
        writeBoolean("overflow_tip_shown", true);
    }

    public void setPowerCheckTime(final long value) {
        writeLong("power_check_time", Long.valueOf(value));
    }

    public void setPowerSaveFixTime(final long value) {
        writeLong("power_save_fix_time", Long.valueOf(value));
    }

    public int getPowerSaveIgnoreCount() {
        return readInt("power_save_ignore_count", 0);
    }

    public long getPowerSaveIgnoreTime() {
        return readLong("power_save_ignore_time", 0L);
    }

    public void setTimestamp(final long value) {
        writeLong("timestamp", Long.valueOf(value));
    }

    /** The game box's drag guide is shown once; its mark is kept under "4". */
    public boolean isDragGuideShown() {
        // Shares key "4" with isFlagFour, so setFlagFour and setDragGuideShown change each other's
        // result.
        return isFlagFour();
    }

    public void setDragGuideShown(final boolean value) {
        setFlagFour(value);
    }

    /** Whether a long press removes a game without asking; unset, the user is asked first. */
    public boolean isDirectRemoveEnabled() {
        return readBoolean("direct_remove", false);
    }
}
