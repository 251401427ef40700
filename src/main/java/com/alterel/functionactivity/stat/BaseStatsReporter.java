/*
 * Subclasses override the empty hooks to add their defaults and field values, and write columns
 * with the typed put and set methods. Static helpers supply device data (Android id, maker, model,
 * brand, channel, system properties) and size conversions for columns. All values live in one
 * ContentValues map, and that map is the only state report reads.
 */
package com.alterel.functionactivity.stat;

import android.content.ContentValues;
import android.os.Build;
import android.provider.Settings;

import com.alterel.kinfoc.KInfocReporter;
import com.alterel.kinfoc.base.InfocEnvironment;
import com.alterel.kinfoc.base.KinfocConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One row of a report table. The constructor resets the row: it empties it and puts every
 * column's default (initFields: putDefaults, then fillDefaults). Setters put values into the row;
 * report() runs beforeReport (which puts values kept in fields, putValues), hands the row to the
 * analytics reporter as "key=value&key=value" in key order (onReport), then runs afterReport and
 * resetCollections. The row keeps its values after a report, so a reporter can be sent again.
 * Booleans are put as 1 or 0.
 */
public class BaseStatsReporter {
    /**
     * Read only when a reporter is created, where it seeds immediateUpdate; changing it later
     * leaves existing instances as they are.
     */
    public static boolean DEBUG = false;

    /** Reports are handed on only while this is true. */
    public static boolean report = true;

    /**
     * Every put method writes here, and toString reads from here.
     */
    protected final ContentValues values = new ContentValues();

    /** When true, setters whose values are built from several parts rebuild them at once. */
    protected boolean immediateUpdate = DEBUG;

    /**
     * Passed with every report to name the destination table.
     */
    private final String tableName;

    public BaseStatsReporter(String tableName) {
        this.tableName = tableName;
        // reset calls overridable hooks before a subclass constructor body runs, so subclass
        // fields are not yet set inside putDefaults or fillDefaults.
        reset();
    }

    public String getTableName() {
        return tableName;
    }

    protected void reset() {
        // Clearing first removes values left by an earlier report, so only the defaults remain.
        values.clear();
        initFields();
    }

    protected void initFields() {
        // putDefaults runs first, so a key put by both ends with the value from fillDefaults.
        putDefaults();
        fillDefaults();
    }

    public void initReport() {
        // Public way to start a fresh row between reports.
        reset();
    }

    /** Puts the defaults of the columns of the subclass's table. */
    public void fillDefaults() {
    }

    public void putDefaults() {
    }

    /** Puts the values that a subclass keeps in fields. */
    protected void putValues() {
    }

    protected void beforeReport() {
        // Values held in fields enter the row only now, just before sending.
        putValues();
    }

    protected void onReport() {
        // The payload is toString, so the row is sent sorted by key.
        KInfocReporter.getInstance().reportData(tableName, toString());
    }

    protected void afterReport() {
    }

    protected void resetCollections() {
    }

    public void prepare() {
        beforeReport();
    }

    public void report() {
        // With the static switch off nothing runs, not even the hooks.
        if (!report) {
            return;
        }
        // Order: field values into the row, send, post-send hook, then collection reset.
        prepare();
        onReport();
        afterReport();
        resetCollections();
    }

    /**
     * submit and send are plain aliases of report.
     */
    public void submit() {
        report();
    }

    public void send() {
        report();
    }

    /** The row as "key=value&key=value", keys in alphabetical order. */
    @Override
    public String toString() {
        // The keys are copied and sorted, so the output does not depend on the map's internal
        // order. For example, b=2 and a=1 give "a=1&b=2".
        List<String> keys = new ArrayList<String>(values.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // The separator goes before every pair except the first.
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = values.get(key);
            // A null value gives "key=", so the key still appears.
            sb.append(key).append('=').append(value == null ? "" : value);
        }
        return sb.toString();
    }

    /** Common fields of the activation tables: user id, model and Android level. */
    protected void addCommonFields() {
        putString("uid", getUserId());
        putString("model", getModel());
        // Stored as an int column, osver.
        putInt("osver", Build.VERSION.SDK_INT);
    }

    protected void putInt(String key, int value) {
        values.put(key, value);
    }

    protected void putLong(String key, long value) {
        values.put(key, value);
    }

    protected void putShort(String key, short value) {
        values.put(key, value);
    }

    protected void putByte(String key, byte value) {
        values.put(key, value);
    }

    protected void putString(String key, String value) {
        values.put(key, value);
    }

    protected void putBoolean(String key, boolean value) {
        // Stored as an int, so true becomes 1.
        values.put(key, value ? 1 : 0);
    }

    /** A flag column is put as 1. */
    protected void putFlag(String key) {
        values.put(key, 1);
    }

    protected void put(String key, int value) {
        putInt(key, value);
    }

    public BaseStatsReporter setInt(String key, int value) {
        putInt(key, value);
        return this;
    }

    protected void setString(String key, String value) {
        putString(key, value);
    }

    protected void set(String key, String value) {
        putString(key, value);
    }

    protected void set(String key, boolean value) {
        putBoolean(key, value);
    }

    protected void set(String key, long value) {
        putLong(key, value);
    }

    protected void set(String key, short value) {
        putShort(key, value);
    }

    protected void set(String key, byte value) {
        putByte(key, value);
    }

    protected String getString(String key, String defValue) {
        String value = values.getAsString(key);
        return value == null ? defValue : value;
    }

    protected static long toKb(long bytes) {
        // Integer division truncates: 1536 bytes give 1 and 1023 give 0.
        return bytes / 1024L;
    }

    /** Bytes to gigabytes. */
    public static float convertMemorySize(long bytes) {
        // Float division by 2^30: 1073741824 bytes give 1.0 and 536870912 give 0.5.
        return bytes / (1024f * 1024f * 1024f);
    }

    /** The Android id of the device, or "" before the analytics environment is set. */
    public static String getUserId() {
        InfocEnvironment env = KinfocConfig.getEnvironment();
        // Without an environment or its application there is no content resolver to query.
        if (env == null || env.getApplication() == null) {
            return "";
        }
        String id = Settings.Secure.getString(env.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null id becomes "", so callers can put it without a null check.
        return id == null ? "" : id;
    }

    /** Maker and model, e.g. "samsung_GT-I9100". */
    public static String getDeviceTag() {
        return getManufacturer() + "_" + getModel();
    }

    /** The install channel, or "" before the analytics environment is set. */
    public static String getPartnerTag() {
        InfocEnvironment env = KinfocConfig.getEnvironment();
        // A missing environment and a missing channel both give "".
        String channel = env == null ? null : env.getChannelId();
        return channel == null ? "" : channel;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** A system property read through android.os.SystemProperties, or null when it cannot be read. */
    public static String getSystemProperty(String key) {
        try {
            // Reflection is used because SystemProperties is not part of the public SDK.
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            // Any failure, whether a missing class or method or an error in invoke, gives null.
            return null;
        }
    }
}
