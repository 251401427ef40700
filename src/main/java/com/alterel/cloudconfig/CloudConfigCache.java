/*
 * Holds cloud config values in memory as a two-level map: file name to key to string value. It
 * also keeps the most recently parsed main config. Reads, writes and clear all synchronize on one
 * lock, so a lookup sees each putValue whole; the ConfigFile reference is set and read outside
 * that lock. A single lazily created instance is shared through getInstance.
 */
package com.alterel.cloudconfig;

import android.text.TextUtils;

import util.collection.AppInfoMap;
import com.alterel.common.CommonLog;
import com.ixvatra.security.update.ConfigFile;

import java.util.Map;

/**
 * 缓存加载到内存中的云端配置文件信息
 */

class CloudConfigCache {

    private static CloudConfigCache instance = null;

    private ConfigFile config = null;
    private AppInfoMap cache = new AppInfoMap();
    private final Object lock = new Object();
    
    public static synchronized  CloudConfigCache getInstance() {
        if (instance == null) {
            instance = new CloudConfigCache();
        }
        return instance;
    }

    /**
     * Returns defVal when the file name or key is empty or not stored. For example,
     * getValue("main_cfg", "x", "0") gives "0" until putValue has stored x under main_cfg.
     */
    public String getValue(String filename, String key, String defVal) {
        String val = defVal;
        synchronized (lock) {
            if (!TextUtils.isEmpty(filename) && !TextUtils.isEmpty(key) && cache.containsKey(filename)) {
                @SuppressWarnings("unchecked")
                Map map = (Map) cache.get(filename);
                if (map.containsKey(key))
                    val = (String) map.get(key);
            }
        }
        return val;
    }

    public void setConfig(ConfigFile cfg) {
        this.config = cfg;
    }

    public ConfigFile getConfig() {
        return config;
    }

    public void clear() {
        synchronized (lock) {
            cache.clear();
        }
    }

    /**
     * Turns each literal backslash-n pair into a CR LF line break, so a value written as a\nb with
     * a real backslash becomes two lines. Null or empty input gives an empty string.
     */
    public static String unescapeNewlines(String in) {
        if (TextUtils.isEmpty(in)) return "";
        return in.replaceAll("\\\\n", "\r\n");
    }

    /**
     * A null or empty file name, key or value is ignored, so a blank value never overwrites a
     * stored one. An inner map is created the first time a file name is seen.
     */
    public void putValue(String filename, String key, String value) {
        if (isBlank(filename) || isBlank(key) || isBlank(value)) {
            return;
        }

        value = unescapeNewlines(value);

        synchronized (lock) {
            Map list = null;
            if (cache.containsKey(filename)) {
                @SuppressWarnings("unchecked")
                Map map = (Map)cache.get(filename);
                list = map;
            } else {
                list = new AppInfoMap();
                cache.put(filename, list);
            }

            Map map = null;
            if (list != null) {
                map = list;
            }
            if (map != null) {
                map.put(key, value);
            } else {
                CommonLog.logCloudCfg("setData error");
            }
        }
    }

    private boolean isBlank(String s) {
        return s == null || s.length() <= 0;
    }

}
