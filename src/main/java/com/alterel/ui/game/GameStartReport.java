/*
 * Builds "cmlite_game_start2" reports about a game launch; the constructor fills the screen
 * resolution from a static cache, and callers add package, game version and memory values through
 * the setters.
 */
package com.alterel.ui.game;

import android.text.TextUtils;

import com.alterel.functionactivity.stat.BaseStatsReporter;
import com.alterel.util.ScreenMetrics;

public class GameStartReport extends BaseStatsReporter {
    /**
     * Filled once under the class lock; for a 1920 by 1080 screen it holds 1080x1920, with a
     * lowercase x.
     */
    private static String resolution;

    public GameStartReport() {
        super("cmlite_game_start2");

        // GameMemReport's constructor locks this same class object, so both resolution caches
        // share one monitor.
        synchronized (GameStartReport.class) {
            if (TextUtils.isEmpty(resolution)) {
                int screenWidth = ScreenMetrics.getScreenWidth();
                int screenHeight = ScreenMetrics.getScreenHeight();
                if (screenWidth < screenHeight) {
                    int temp = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = temp;
                }
                // smaller side first
                resolution = screenHeight + "x" + screenWidth;
            }

            setResolution(resolution);
        }
    }

    public void setPackageName(String pkg) {
        set("pkg", pkg);
    }

    public void setResolution(String res) {
        set("resolution", res);
    }

    public void setMemStart(int mem_start) {
        setInt("mem_start", mem_start);
    }
    
    public void setMemRequire(int mem_require) {
        setInt("mem_require", mem_require);
    }

    public void setMemReal(int mem_real) {
        setInt("mem_real", mem_real);
    }
    
    public void setGameVersion(String gameversion) {
        set("gameever", gameversion);
    }
    
    public void setMemDiff(String mem_diff) {
        set("mem_diff", mem_diff);
    }
    
    public void setMemLaunch(int mem_launch) {
        setInt("mem_launch", mem_launch);
    }
}
