/*
 * Builds a "cmlite_game_mem2" memory report for one game package. The constructor fills package,
 * version and resolution from static caches shared by every instance, and callers then add max,
 * RSS and PSS memory through the setters.
 */
package com.alterel.ui.game;

import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.alterel.util.ScreenMetrics;

public class GameMemReport extends BaseStatsReporter {
    /**
     * Computed once, larger side first with an uppercase X, for example 1920X1080 on a 1080 by
     * 1920 screen.
     */
    private static String resolution;
    private static String gameVersion;
    private static String packageName;
    public GameMemReport(String pkg) {
        super("cmlite_game_mem2");
        
        // All three static caches are read and written under the GameStartReport.class monitor,
        // the same lock GameStartReport's constructor takes for its own resolution cache.
        synchronized (GameStartReport.class) {
            if (TextUtils.isEmpty(resolution)) {
                int screenWidth = ScreenMetrics.getScreenWidth();
                int screenHeight = ScreenMetrics.getScreenHeight();
                if (screenWidth < screenHeight) {
                    int temp = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = temp;
                }
                resolution = screenWidth + "X" + screenHeight;
            }

            // the version is only looked up again when another package instance is reported
            if (pkg != packageName || packageName == null || gameVersion == null) {
                packageName = pkg;
                // If the lookup yields null, the next report repeats it, since a null gameVersion
                // is one of the refresh conditions.
                gameVersion = CommonUtils.getAppVersion(packageName);
            }

            setPackageName(packageName);
            setGameVersion(gameVersion);
            setResolution(resolution);
        }
    }

    public void setPackageName(String pkg) {
        set("pkg", pkg);
    }

    public void setResolution(String res) {
        set("resolution", res);
    }
    
    public void setMemMax(int mem) {
        setInt("mem_max", mem);
    }

    public void setMemRss(int mem) {
        setInt("mem_rss", mem);
    }
    
    public void setMemPss(int mem) {
        setInt("mem_pss", mem);
    }

    public void setGameVersion(String pkg_ver) {
        set("gameever", pkg_ver);
    }
}
