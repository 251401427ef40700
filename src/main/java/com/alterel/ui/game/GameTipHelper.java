/*
 * Single point for game box settings. It holds the boosted-game list from GameDataCache, two
 * memory-report switches read from cloud config, and timestamps and counts stored in the "gmstore"
 * shared preferences. Its one instance comes from GameTipHolder. Most accessors open the file in
 * private mode. setLongValue and getLongValue use multi-process mode from Honeycomb on, so values
 * written by another process are reread.
 */
package com.alterel.ui.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.SparseIntArray;

import java.util.List;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.func.cache.GameDataCache;
import com.ixvatra.security.MoSecurityApplication;

/**
 * 游戏盒子页面的各种辅助Prefercene。
 */
public class GameTipHelper {
    private SparseIntArray counters = new SparseIntArray();
    private boolean enabledFlag = false;
    private boolean reportedFlag = false;
    private boolean loadedFlag = false;
    private int redCount = 0;
    
    /**
     * Package-private, so callers go through getInstance.
     */
    GameTipHelper() {
    }

    public static GameTipHelper getInstance() {
        return GameTipHolder.helper;
    }
    
    /**
     * The games whose memory is watched while they run: the cached games that the box boosts.
     */
    public List getTipGames() {
        // Asks the cache on every call; nothing is stored here.
        return GameDataCache.getInstance().getBoostedApps();
    }

    public void setPressBackKeyTime(long time) {
        SharedPreferences prefs = MoSecurityApplication.getInstance().getSharedPreferences("gmstore", Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread and returns only once it is done.
        prefs.edit().putLong("press_back_key_time", time).commit();
    }

    public long getPressBackKeyTime() {
        SharedPreferences prefs = MoSecurityApplication.getInstance().getSharedPreferences("gmstore", Context.MODE_PRIVATE);
        // Returns 0 when no time was ever stored.
        return prefs.getLong("press_back_key_time", 0);
    }
    
    public void setRedCount(int redCount) {
        SharedPreferences prefs = MoSecurityApplication.getInstance().getSharedPreferences("gmstore", Context.MODE_PRIVATE);
        // Writes only the stored preference.
        prefs.edit().putInt("red_count", redCount).commit();
    }
    
    public static long getMemReportInterval() {
        // Falls back to 45000 when the cloud config has no value for the key.
        return CloudConfigReader.getLong("switch", "game_mem_report_interval", 45000L);
    }
    
    public static boolean isMemReportEnabled() {
        // Enabled only when the value is exactly 1; a missing key counts as 1, while 0 or 2
        // disable it.
        return (CloudConfigReader.getInt("switch", "game_mem_report_switch", 1) == 1);
    }
    
    @SuppressLint("InlinedApi")
    public void setLongValue(String key, long value) {
        SharedPreferences preferences = null;
        // MODE_MULTI_PROCESS exists only from Honeycomb; older systems fall back to private mode
        // on the same file. The SuppressLint covers the inlined constant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            preferences = MoSecurityApplication.getInstance().getSharedPreferences("gmstore", Context.MODE_PRIVATE);
        } else {
            preferences = MoSecurityApplication.getInstance().getSharedPreferences("gmstore", Context.MODE_MULTI_PROCESS);
        }
        preferences.edit().putLong(key, value).commit();
    }
    
    @SuppressLint("InlinedApi")
    public long getLongValue(String key) {
        SharedPreferences preferences = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            preferences = MoSecurityApplication.getInstance().getSharedPreferences("gmstore", Context.MODE_PRIVATE);
        } else {
            preferences = MoSecurityApplication.getInstance().getSharedPreferences("gmstore", Context.MODE_MULTI_PROCESS);
        }
        // Returns 0 for any key never written.
        return preferences.getLong(key, 0);
    }
    
    public void setGameStartLastReportTime(long time) {
        SharedPreferences prefs = MoSecurityApplication.getInstance().
                getSharedPreferences("gmstore", Context.MODE_PRIVATE);
        prefs.edit().putLong("game_start_last_report_time", time).commit();
    }
    
    public long getGameStartLastReportTime() {
        SharedPreferences prefs = MoSecurityApplication.getInstance().
                getSharedPreferences("gmstore", Context.MODE_PRIVATE);
        // Returns 0 until a start report time has been stored.
        return prefs.getLong("game_start_last_report_time", 0);
    }
    
    public void setLastMemoryReportTime(long time) {
        SharedPreferences prefs = MoSecurityApplication.getInstance().
                getSharedPreferences("gmstore", Context.MODE_PRIVATE);
        prefs.edit().putLong("last_memory_report_time", time).commit();
    }
    
    public long getLastMemoryReportTime() {
        SharedPreferences prefs = MoSecurityApplication.getInstance().
                getSharedPreferences("gmstore", Context.MODE_PRIVATE);
        // Returns 0 until a memory report time has been stored.
        return prefs.getLong("last_memory_report_time", 0);
    }

}
